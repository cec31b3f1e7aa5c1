/*
 * Builds a clustered layer from a string-keyed map. fromMap parses the shared settings through
 * LayerCommon, then the cluster sizing, zoom, distance, text and color values, an icon bitmap and
 * three lists of element maps. The constructor then converts each element map with its type's
 * fromMap. Scalar settings are final and are only read through getters. Markers, points and
 * balloon popups are the only element lists the layer keeps.
 */
package app.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import element.BalloonPopup;
import element.Marker;
import element.PointElement;
import element.Polyline;
import element.TextElement;
import provider.DefaultBitmapProvider;
import util.BitmapUtils;

public class ClusterLayer extends BaseLayer {
    private final int clusterSize;
    private final boolean animatedClusters;
    private final float maxClusterZoom;
    private final float minClusterPixelDistance;
    private final float spTextSize;
    /**
     * Colors are kept as long and parsed with Long.parseLong, so a value such as 4278190080, which
     * is above Integer.MAX_VALUE, still fits.
     */
    private final long textColor;
    private final long backgroundColor;
    /**
     * fromMap puts the provider's default bitmap here when the map has no image bytes.
     */
    private final Bitmap bitmap;
    private final float bitmapSize;

    /**
     * These lists are filled once in the constructor. The getters return these same list objects,
     * so changes a caller makes to them show up in the layer.
     */
    private List<Marker> markers;
    private List<PointElement> points;
    private List<BalloonPopup> balloonPopups;

    public ClusterLayer(LayerCommon common, int clusterSize, boolean animatedClusters, float maxClusterZoom, float minClusterPixelDistance, float spTextSize, long textColor, long backgroundColor, Bitmap bitmap, float bitmapSize, List<Map<String, Object>> markers, List<Map<String, Object>> points, List<Map<String, Object>> balloonPopups) {
        super(common);
        this.clusterSize = clusterSize;
        this.animatedClusters = animatedClusters;
        this.maxClusterZoom = maxClusterZoom;
        this.minClusterPixelDistance = minClusterPixelDistance;
        this.spTextSize = spTextSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.bitmap = bitmap;
        this.bitmapSize = bitmapSize;

        this.markers = new ArrayList<>();
        // Each input list must be non-null, because size() is called on it. Maps are converted in
        // order, so index i here matches index i of the input list.
        for (int i = 0; i < markers.size(); i++) {
            this.markers.add(Marker.fromMap(markers.get(i)));
        }
        this.points = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            this.points.add(PointElement.fromMap(points.get(i)));
        }
        this.balloonPopups = new ArrayList<>();
        for (int i = 0; i < balloonPopups.size(); i++) {
            this.balloonPopups.add(BalloonPopup.fromMap(balloonPopups.get(i)));
        }
    }

    /**
     * A null map yields null, not a layer, so callers must check the result.
     */
    public static ClusterLayer fromMap(Map<String, Object> layer) {
        if (layer == null) {
            return null;
        }
        byte[] bitmapByteArray = (byte[]) layer.get("bitmapByteArray");
        // A missing or zero-length byte array selects the default bitmap. Otherwise the bytes are
        // decoded by BitmapFactory and passed through BitmapUtils to a Carto bitmap and back, so
        // the field holds an Android Bitmap either way.
        Bitmap bitmap = bitmapByteArray == null || bitmapByteArray.length == 0 ? DefaultBitmapProvider.getInstance().getDefaultBitmap() : BitmapUtils.toAndroidBitmap(BitmapUtils.toCartoBitmap(BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapByteArray.length)));
        // Numbers go through String.valueOf before parsing. An Integer 3 and the string "3" both
        // give clusterSize 3, but a Double 3.0 becomes "3.0", which Integer.parseInt rejects with
        // NumberFormatException. A missing key parses "null" and fails the same way. The animated
        // flag is read from the key setAnimatedClusters and cast, so if that key is absent,
        // unboxing it throws NullPointerException.
        return new ClusterLayer(LayerCommon.fromMap(layer),
                Integer.parseInt(String.valueOf(layer.get("clusterSize"))),
                (Boolean) layer.get("setAnimatedClusters"),
                Float.parseFloat(String.valueOf(layer.get("maxClusterZoom"))),
                Float.parseFloat(String.valueOf(layer.get("minClusterPixelDistance"))),
                Float.parseFloat(String.valueOf(layer.get("spTextSize"))),
                Long.parseLong(String.valueOf(layer.get("textColor"))),
                Long.parseLong(String.valueOf(layer.get("backgroundColor"))),
                bitmap,
                Float.parseFloat(String.valueOf(layer.get("bitmapSize"))),
                (List<Map<String, Object>>) layer.get("markers"),
                (List<Map<String, Object>>) layer.get("points"),
                (List<Map<String, Object>>) layer.get("balloonPopups")
        );
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.B_CLUSTER_LAYER;
    }

    @Override
    public LayerCommon getCommon() {
        return super.getCommon();
    }

    @Override
    public List<BalloonPopup> getBalloonPopups() {
        return balloonPopups;
    }

    @Override
    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * Polylines and texts are not held by this layer. Each call returns a new empty list, so
     * anything added to it is dropped.
     */
    @Override
    public List<Polyline> getPolylines() {
        return new ArrayList<>();
    }

    @Override
    public List<PointElement> getPoints() {
        return points;
    }

    @Override
    public List<TextElement> getTexts() {
        return new ArrayList<>();
    }

    public int getClusterSize() {
        return clusterSize;
    }

    public float getMaxClusterZoom() {
        return maxClusterZoom;
    }

    public float getMinClusterPixelDistance() {
        return minClusterPixelDistance;
    }

    public boolean isAnimatedClusters() {
        return animatedClusters;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getBitmapSize() {
        return bitmapSize;
    }

    public long getBackgroundColor() {
        return backgroundColor;
    }

    public long getTextColor() {
        return textColor;
    }

    public float getSpTextSize() {
        return spTextSize;
    }
}
