/*
 * Turns one BaseLayer into a Carto layer and the handlers that fill it, chosen by layer type: a
 * cluster layer gets a ClusteredVectorLayer and marker, point and balloon handlers sharing its
 * ClusterBuilder; a raster layer gets a tiled bitmap overlay and no handlers; any other type gets
 * a plain vector layer and all five handlers. The constructor then applies the common settings and
 * loads the BaseLayer's elements, and the getters return null for element kinds the type does not
 * hold.
 */
package map;

import android.content.Context;

import com.carto.core.MapPos;
import com.carto.core.MapRange;
import com.carto.core.ScreenPos;
import com.carto.datasources.BitmapOverlayRasterTileDataSource;
import com.carto.datasources.LocalVectorDataSource;
import com.carto.datasources.PersistentCacheTileDataSource;
import com.carto.datasources.TileDataSource;
import com.carto.layers.ClusteredVectorLayer;
import com.carto.layers.Layer;
import com.carto.layers.RasterTileLayer;
import com.carto.layers.VectorLayer;
import com.carto.projections.Projection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.layer.BaseLayer;
import app.layer.ClusterLayer;
import app.layer.LayerCommon;
import app.layer.LayerType;
import app.layer.PositionedPoint;
import app.layer.RasterLayer;
import balloon.BalloonPopupHandler;
import line.LineHandler;
import marker.MarkerHandler;
import point.PointHandler;
import text.TextHandler;

/**
 * A layer on the map: the Carto layer built for a BaseLayer's type, and a handler for each element
 * kind that the type holds (null for the others).
 */
public class MapLayer {
    private final BaseLayer layer;
    private final Layer cartoLayer;
    private MarkerHandler markerHandler;
    private PointHandler pointHandler;
    private BalloonPopupHandler balloonPopupHandler;
    private LineHandler lineHandler;
    private TextHandler textHandler;

    public MapLayer(Context context, Projection projection, BaseLayer layer) {
        this.layer = layer;
        // Every handler of the layer shares this one data source, which is why each handler tracks
        // and removes only its own elements.
        final LocalVectorDataSource dataSource = new LocalVectorDataSource(projection);
        switch (layer.getLayerType()) {
            case B_CLUSTER_LAYER:
                final ClusterLayer clusterLayer = (ClusterLayer) layer;
                final ClusterBuilder clusterBuilder = new ClusterBuilder(context, clusterLayer);
                final ClusteredVectorLayer clusteredLayer = new ClusteredVectorLayer(dataSource, clusterBuilder);
                clusteredLayer.setMinimumClusterDistance(clusterLayer.getMinClusterPixelDistance());
                clusteredLayer.setMaximumClusterZoom(clusterLayer.getMaxClusterZoom());
                clusteredLayer.setAnimatedClusters(clusterLayer.isAnimatedClusters());
                cartoLayer = clusteredLayer;
                // All three handlers hold the same builder, so a cluster size set through any
                // one's clustered add applies to the whole layer's clustering.
                markerHandler = new MarkerHandler(dataSource, clusterBuilder);
                pointHandler = new PointHandler(dataSource, clusterBuilder);
                balloonPopupHandler = new BalloonPopupHandler(dataSource, clusterBuilder);
                break;
            case B_RASTER_LAYER:
                // No handlers are made, so every handler getter returns null and both loading
                // steps below are skipped.
                cartoLayer = buildRasterLayer(context, projection, (RasterLayer) layer);
                break;
            default:
                // Every type other than cluster and raster lands here; lines and texts are only
                // held on this kind of layer.
                cartoLayer = new VectorLayer(dataSource);
                markerHandler = new MarkerHandler(dataSource, null);
                pointHandler = new PointHandler(dataSource, null);
                balloonPopupHandler = new BalloonPopupHandler(dataSource, null);
                lineHandler = new LineHandler(dataSource);
                textHandler = new TextHandler(dataSource);
        }
        final LayerCommon common = layer.getCommon();
        cartoLayer.setVisible(common.isVisible());
        // The layer is drawn only at zoom levels within this range.
        cartoLayer.setVisibleZoomRange(new MapRange(common.getVisibleMinZoom(), common.getVisibleMaxZoom()));
        cartoLayer.setOpacity(common.getOpacity());
        // The marker, point and balloon handlers are always made together, so testing one covers
        // all three; skipOld is false, so duplicate ids in a list leave the last one drawn.
        if (markerHandler != null) {
            markerHandler.addMarkers(layer.getMarkers(), false);
            pointHandler.addPoints(layer.getPoints(), false);
            balloonPopupHandler.addBalloonPopups(layer.getBalloonPopups(), false);
        }
        // Line and text handlers exist together, only on the plain vector layer.
        if (lineHandler != null) {
            lineHandler.addLines(layer.getPolylines());
            textHandler.addTexts(layer.getTexts());
        }
    }

    /**
     * The layer's bitmap placed by its four corners, cached in a file under the app's files when
     * the layer asks for it.
     */
    private static Layer buildRasterLayer(Context context, Projection projection, RasterLayer raster) {
        final List<MapPos> mapPoses = new ArrayList<>();
        final List<ScreenPos> bitmapPoses = new ArrayList<>();
        // The lists must keep the same order, so the i-th map point and the i-th bitmap pixel name
        // the same corner, going top-left, top-right, bottom-right, bottom-left.
        for (PositionedPoint corner : Arrays.asList(raster.getTopLeft(), raster.getTopRight(), raster.getBottomRight(), raster.getBottomLeft())) {
            mapPoses.add(corner.getCoordinates().toMapPos(projection));
            bitmapPoses.add(new ScreenPos(corner.getScreenPosition().getScreenPosX(), corner.getScreenPosition().getScreenPosY()));
        }
        // Tiles are generated from the bitmap for zoom levels between the raster's min and max.
        TileDataSource dataSource = new BitmapOverlayRasterTileDataSource(raster.getGeneratedTilesMinZoom(), raster.getGeneratedTilesMaxZoom(), raster.getBitmap(), projection, mapPoses, bitmapPoses);
        if (raster.isPersistentCacheTile()) {
            // With caching on, the generated tiles are wrapped in a persistent cache at a file of
            // the given name under the app's files directory.
            dataSource = new PersistentCacheTileDataSource(dataSource, new File(context.getFilesDir(), raster.getPersistentCacheName()).getAbsolutePath());
        }
        final RasterTileLayer rasterLayer = new RasterTileLayer(dataSource);
        // The remaining raster settings pass to Carto unchanged.
        rasterLayer.setUpdatePriority(raster.getPriority());
        rasterLayer.setSynchronizedRefresh(raster.isSynchronizedRefresh());
        rasterLayer.setPreloading(raster.isPreLoading());
        rasterLayer.setZoomLevelBias(raster.getZoomLevelBias());
        rasterLayer.setTileSubstitutionPolicy(raster.getTileSubstitutionPolicy());
        rasterLayer.setTextureCacheCapacity(raster.getTextureCacheCapacityInBytes());
        rasterLayer.setCullDelay(raster.getCullDelayMilliSeconds());
        return rasterLayer;
    }

    public LayerType getType() {
        return layer.getLayerType();
    }

    public BaseLayer getLayer() {
        return layer;
    }

    public Layer getCartoLayer() {
        return cartoLayer;
    }

    /**
     * Only the Carto layer's visibility changes; the BaseLayer's common settings keep their value.
     */
    public void setStatus(boolean status) {
        cartoLayer.setVisible(status);
    }

    public MarkerHandler getMarkerHandler() {
        return markerHandler;
    }

    public PointHandler getPointHandler() {
        return pointHandler;
    }

    public BalloonPopupHandler getBalloonPopupHandler() {
        return balloonPopupHandler;
    }

    public LineHandler getLineHandler() {
        return lineHandler;
    }

    public TextHandler getTextHandler() {
        return textHandler;
    }
}
