package element;

import android.graphics.BitmapFactory;

import com.carto.graphics.Bitmap;

import java.util.Map;

import provider.DefaultBitmapProvider;
import util.BitmapUtils;

/**
 * A bitmap drawn at a position, size in pixels.
 */
public class Marker extends Element {
    private final MapPosition position;
    private final Bitmap bitmap;
    private final float size;

    /**
     * Position, bitmap and size are all read from the marker's own map.
     */
    private Marker(Map<String, Object> marker) {
        super(marker);
        this.position = MapPosition.fromMap(marker);
        // A value that is not a byte array throws ClassCastException.
        byte[] bitmapByteArray = (byte[]) marker.get("bitmapByteArray");
        // A null or empty byte array falls back to the provider's default bitmap, as ClusterLayer's.
        this.bitmap = BitmapUtils.toCartoBitmap(bitmapByteArray == null || bitmapByteArray.length == 0 ? DefaultBitmapProvider.getInstance().getDefaultBitmap() : BitmapFactory.decodeByteArray(bitmapByteArray, 0, bitmapByteArray.length));
        // A missing size throws NumberFormatException, because the string "null" does not parse.
        this.size = Float.parseFloat(String.valueOf(marker.get("size")));
    }

    /**
     * Returns null for a null map.
     */
    public static Marker fromMap(Map<String, Object> marker) {
        return marker == null ? null : new Marker(marker);
    }

    public MapPosition getPosition() {
        return position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getSize() {
        return size;
    }
}
