package map;

import com.carto.core.MapPos;
import com.carto.datasources.LocalVectorDataSource;
import com.carto.graphics.Bitmap;
import com.carto.layers.Layer;
import com.carto.layers.VectorLayer;
import com.carto.projections.Projection;
import com.carto.vectorelements.Marker;

import java.util.Map;

import provider.DefaultBitmapProvider;
import util.BitmapUtils;

/**
 * The user's location and the chevron, each a marker of this layer's own, hidden until it has a
 * location. The chevron's icon anchor places the chevron's bitmap, its bubble anchor the
 * location's.
 */
public class LocationLayer {
    private final Projection projection;
    private final LocalVectorDataSource dataSource;
    private final VectorLayer layer;
    private final LocationMarker chevronMarker;
    private final LocationMarker myLocationMarker;

    public LocationLayer(Projection projection, Map<String, Double> chevronIconAnchor, Map<String, Double> chevronBubbleAnchor) {
        this.projection = projection;
        this.dataSource = new LocalVectorDataSource(projection);
        this.layer = new VectorLayer(dataSource);
        // Both markers are built after the data source exists, because each LocationMarker adds
        // itself to it.
        this.chevronMarker = new LocationMarker("chevron.png", chevronIconAnchor);
        // This marker is placed by the chevron's bubble anchor, not by an anchor of its own.
        this.myLocationMarker = new LocationMarker("my_location.png", chevronBubbleAnchor);
    }

    public Layer getLayer() {
        return layer;
    }

    public LocationMarker getChevronMarker() {
        return chevronMarker;
    }

    public LocationMarker getMyLocationMarker() {
        return myLocationMarker;
    }

    public void dispose() {
        dataSource.clear();
    }

    /**
     * This is an inner class so that each marker uses the enclosing layer's projection and data
     * source.
     */
    public class LocationMarker {
        private final Marker marker;

        /**
         * The anchor is the x and y of the bitmap's point that stands on the location, each from
         * -1 to 1; without one the bitmap is centred.
         */
        LocationMarker(String art, Map<String, Double> anchor) {
            final Bitmap bitmap = BitmapUtils.toCartoBitmap(DefaultBitmapProvider.getInstance().getBitmap(art));
            // The marker sits at 0,0 and stays hidden until it gets a location. Its size is the
            // bitmap's width in pixels.
            marker = new Marker(new MapPos(0, 0), bitmap, bitmap.getWidth());
            if (anchor != null) {
                // An anchor map without x or y throws NullPointerException on unboxing.
                marker.setAnchorPoint(anchor.get("x").floatValue(), anchor.get("y").floatValue());
            }
            marker.setVisible(false);
            dataSource.add(marker);
        }

        public void setLocation(float latitude, float longitude) {
            // MapPos takes longitude first.
            marker.setPos(projection.fromWgs84(new MapPos(longitude, latitude)));
        }

        public boolean isVisible() {
            return marker.isVisible();
        }

        public void setVisible(boolean visible) {
            marker.setVisible(visible);
        }

        /**
         * The location in map coordinates.
         */
        public MapPos getPosition() {
            return marker.getPos();
        }
    }
}
