/*
 * Builds and keeps the map's layers by an index that serves only as a key. addLayer builds a
 * MapLayer in the map view's base projection, optionally sends element clicks to Flutter over the
 * method channel, and swaps it in; the remove methods take layers off the map view and out of the
 * map.
 */
package map;

import android.content.Context;

import com.carto.core.MapPos;
import com.carto.layers.VectorLayer;
import com.carto.projections.Projection;
import com.carto.ui.MapView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.layer.BaseLayer;
import io.flutter.plugin.common.MethodChannel;

/**
 * The layers that Flutter adds to the map, by the index that Flutter gives them.
 */
public class LayerManager {
    private final Context context;
    private final MapView mapView;
    private final MethodChannel methodChannel;
    private final Map<Integer, MapLayer> layers = new ConcurrentHashMap<>();

    public LayerManager(Context context, MapView mapView, MethodChannel methodChannel) {
        this.context = context;
        this.mapView = mapView;
        this.methodChannel = methodChannel;
    }

    /**
     * Puts the layer on the map in place of any layer at the same index. A click on an element of
     * a layer with enableOnClicked is sent to Flutter as map#onElementClicked.
     */
    public void addLayer(int index, BaseLayer layer) {
        final Projection projection = mapView.getOptions().getBaseProjection();
        final MapLayer mapLayer = new MapLayer(context, projection, layer);
        // A raster layer's RasterTileLayer is no VectorLayer, so it gets no click listener even
        // with enableOnClicked.
        if (layer.getCommon().isEnableOnClicked() && mapLayer.getCartoLayer() instanceof VectorLayer) {
            ((VectorLayer) mapLayer.getCartoLayer()).setVectorElementEventListener((element, clickPos) -> {
                // The click comes in the base projection; toWgs84 gives longitude as x and
                // latitude as y, and id and metaKey are the metadata ElementHandler set on the
                // element.
                final MapPos position = projection.toWgs84(clickPos);
                final Map<String, Object> click = new HashMap<>();
                click.put("layerIndex", index);
                click.put("id", element.getMetaDataElement("id"));
                click.put("metaKey", element.getMetaDataElement("metaKey"));
                click.put("latitude", position.getY());
                click.put("longitude", position.getX());
                methodChannel.invokeMethod("map#onElementClicked", click, null);
                return true;
            });
        }
        // The old layer at the index leaves the map view first; the new one is appended to the map
        // view's layers, so draw order follows the order of addLayer calls.
        removeLayer(index);
        layers.put(index, mapLayer);
        mapView.getLayers().add(mapLayer.getCartoLayer());
    }

    public MapLayer getMapLayer(int index) {
        return layers.get(index);
    }

    public void removeLayer(int index) {
        final MapLayer mapLayer = layers.remove(index);
        if (mapLayer != null) {
            mapView.getLayers().remove(mapLayer.getCartoLayer());
        }
    }

    public void removeAllLayers() {
        // Removing from a ConcurrentHashMap while iterating its key set does not throw
        // ConcurrentModificationException.
        for (Integer index : layers.keySet()) {
            removeLayer(index);
        }
    }
}
