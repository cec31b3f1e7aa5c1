/*
 * Describes a raster layer read from a string-keyed map: an optional Carto bitmap placed by four
 * corner points, each pairing a map coordinate with a screen position, plus settings for tile
 * generation, caching, culling and refresh. fromMap parses every entry. The constructor only
 * stores them, apart from normalizing the persistent cache file name. The layer has no vector
 * elements, so every element-list getter returns a new empty list. The stored policy index becomes
 * a TileSubstitutionPolicy only when getTileSubstitutionPolicy is called.
 */
package app.layer;

import android.graphics.BitmapFactory;

import com.carto.graphics.Bitmap;
import com.carto.layers.TileSubstitutionPolicy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import element.BalloonPopup;
import element.Marker;
import element.PointElement;
import element.Polyline;
import element.TextElement;
import util.BitmapUtils;

public class RasterLayer extends BaseLayer {
    /**
     * This is a Carto bitmap, not an Android one. It is null when the source map held no image
     * bytes.
     */
    private final Bitmap bitmap;
    private final int priority;
    private final boolean synchronizedRefresh;
    private final boolean preLoading;
    private final float zoomLevelBias;
    /**
     * Stored as given. getTileSubstitutionPolicy maps it to an enum value on each call.
     */
    private final int tileSubstitutionPolicyIndex;
    private final long textureCacheCapacityInBytes;
    private final int generatedTilesMinZoom;
    private final int generatedTilesMaxZoom;
    private final PositionedPoint topLeft;
    private final PositionedPoint topRight;
    private final PositionedPoint bottomLeft;
    private final PositionedPoint bottomRight;
    private final int cullDelayMilliSeconds;
    private final boolean persistentCacheTile;
    private final String persistentCacheName;

    /**
     * persistentCacheName must be non-null, because endsWith is called on it.
     */
    public RasterLayer(LayerCommon common, Bitmap bitmap, int priority, boolean synchronizedRefresh, boolean preLoading, float zoomLevelBias, int tileSubstitutionPolicyIndex, long textureCacheCapacityInBytes, int generatedTilesMinZoom, int generatedTilesMaxZoom, PositionedPoint topLeft, PositionedPoint topRight, PositionedPoint bottomLeft, PositionedPoint bottomRight, int cullDelayMilliSeconds, boolean persistentCacheTile, String persistentCacheName) {
        super(common);
        this.bitmap = bitmap;
        this.priority = priority;
        this.synchronizedRefresh = synchronizedRefresh;
        this.preLoading = preLoading;
        this.zoomLevelBias = zoomLevelBias;
        this.tileSubstitutionPolicyIndex = tileSubstitutionPolicyIndex;
        this.textureCacheCapacityInBytes = textureCacheCapacityInBytes;
        this.generatedTilesMinZoom = generatedTilesMinZoom;
        this.generatedTilesMaxZoom = generatedTilesMaxZoom;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.cullDelayMilliSeconds = cullDelayMilliSeconds;
        this.persistentCacheTile = persistentCacheTile;
        // The name always ends in ".db": "tiles" becomes "tiles.db", and "tiles.db" stays
        // unchanged.
        this.persistentCacheName = !persistentCacheName.endsWith(".db") ? persistentCacheName + ".db" : persistentCacheName;
    }

    public static RasterLayer fromMap(Map<String, Object> layer) {
        if (layer == null) {
            return null;
        }
        byte[] bitmapByteArray = (byte[]) layer.get("bitmapByteArray");
        // Unlike ClusterLayer, there is no default image: missing or zero-length bytes leave the
        // bitmap null. Otherwise the decoded bytes are converted to a Carto bitmap.
        Bitmap bitmap = bitmapByteArray == null || bitmapByteArray.length == 0 ? null : BitmapUtils.toCartoBitmap(BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapByteArray.length));
        // Most numbers are read through String.valueOf and parsed, so a missing key throws
        // NumberFormatException. tileSubstitutionPolicyIndex is cast straight to Integer instead,
        // so a Long or string there throws ClassCastException, and a missing value throws
        // NullPointerException on unboxing. Each corner is a nested map that must be present. A
        // missing persistentCacheName becomes the string "null", which the constructor stores as
        // "null.db".
        return new RasterLayer(LayerCommon.fromMap(layer),
                bitmap,
                Integer.parseInt(String.valueOf(layer.get("priority"))),
                (Boolean) layer.get("synchronizedRefresh"),
                (Boolean) layer.get("preLoading"),
                Float.parseFloat(String.valueOf(layer.get("zoomLevelBias"))),
                (Integer) layer.get("tileSubstitutionPolicyIndex"),
                Long.parseLong(String.valueOf(layer.get("textureCacheCapacityInBytes"))),
                Integer.parseInt(String.valueOf(layer.get("generatedTilesMinZoom"))),
                Integer.parseInt(String.valueOf(layer.get("generatedTilesMaxZoom"))),
                PositionedPoint.fromMap((Map<String, Object>) layer.get("topLeftPoint")),
                PositionedPoint.fromMap((Map<String, Object>) layer.get("topRightPoint")),
                PositionedPoint.fromMap((Map<String, Object>) layer.get("bottomLeftPoint")),
                PositionedPoint.fromMap((Map<String, Object>) layer.get("bottomRightPoint")),
                Integer.parseInt(String.valueOf(layer.get("cullDelayMilliSeconds"))),
                (Boolean) layer.get("persistentCacheTile"),
                String.valueOf(layer.get("persistentCacheName")));
    }


    @Override
    public LayerType getLayerType() {
        return LayerType.B_RASTER_LAYER;
    }

    /**
     * Raster layers hold no balloon popups, markers, polylines, points or texts, so each of these
     * getters returns a fresh empty list.
     */
    @Override
    public List<BalloonPopup> getBalloonPopups() {
        return new ArrayList<>();
    }

    @Override
    public List<Marker> getMarkers() {
        return new ArrayList<>();
    }

    @Override
    public List<Polyline> getPolylines() {
        return new ArrayList<>();
    }

    @Override
    public List<PointElement> getPoints() {
        return new ArrayList<>();
    }

    @Override
    public List<TextElement> getTexts() {
        return new ArrayList<>();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PositionedPoint getBottomLeft() {
        return bottomLeft;
    }

    public PositionedPoint getBottomRight() {
        return bottomRight;
    }

    public int getCullDelayMilliSeconds() {
        return cullDelayMilliSeconds;
    }

    public int getGeneratedTilesMaxZoom() {
        return generatedTilesMaxZoom;
    }

    public int getGeneratedTilesMinZoom() {
        return generatedTilesMinZoom;
    }

    public String getPersistentCacheName() {
        return persistentCacheName;

    }

    public int getPriority() {
        return priority;
    }

    public long getTextureCacheCapacityInBytes() {
        return textureCacheCapacityInBytes;
    }

    /**
     * 0 maps to ALL and 1 to VISIBLE. Any other value, for example 2 or -1, falls through to NONE.
     */
    public TileSubstitutionPolicy getTileSubstitutionPolicy() {
        switch (tileSubstitutionPolicyIndex) {
            case 0:
                return TileSubstitutionPolicy.TILE_SUBSTITUTION_POLICY_ALL;
            case 1:
                return TileSubstitutionPolicy.TILE_SUBSTITUTION_POLICY_VISIBLE;
            default:
                return TileSubstitutionPolicy.TILE_SUBSTITUTION_POLICY_NONE;
        }
    }

    public PositionedPoint getTopLeft() {
        return topLeft;
    }

    public PositionedPoint getTopRight() {
        return topRight;
    }

    public float getZoomLevelBias() {
        return zoomLevelBias;
    }

    public boolean isPersistentCacheTile() {
        return persistentCacheTile;
    }

    public boolean isPreLoading() {
        return preLoading;
    }

    public boolean isSynchronizedRefresh() {
        return synchronizedRefresh;
    }
}
