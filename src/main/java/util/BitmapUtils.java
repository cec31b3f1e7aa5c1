/*
 * Repacks pixels between Android's packed ARGB ints and Carto's byte array of four bytes per pixel
 * in R, G, B, A order, using shifts and masks in a single pass each way.
 */
package util;

import android.graphics.Bitmap;

/**
 * Converts between Android bitmaps and Carto bitmaps (RGBA bytes), keeping every pixel.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static com.carto.graphics.Bitmap toCartoBitmap(Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        final byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            // The byte cast keeps only the low eight bits of each shift: pixel 0x80FF0010 yields
            // bytes 0xFF, 0x00 and 0x10, then alpha 0x80.
            data[4 * i] = (byte) (pixels[i] >> 16);
            data[4 * i + 1] = (byte) (pixels[i] >> 8);
            data[4 * i + 2] = (byte) pixels[i];
            data[4 * i + 3] = (byte) (pixels[i] >>> 24);
        }
        return new com.carto.graphics.Bitmap(data, width, height);
    }

    public static Bitmap toAndroidBitmap(com.carto.graphics.Bitmap bitmap) {
        final byte[] data = bitmap.getPixelData();
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            // The 0xff masks undo Java's signed bytes; without them a byte such as 0x80 would
            // widen to 0xFFFFFF80 and overwrite the higher channels.
            pixels[i] = (data[4 * i + 3] & 0xff) << 24 | (data[4 * i] & 0xff) << 16
                    | (data[4 * i + 1] & 0xff) << 8 | (data[4 * i + 2] & 0xff);
        }
        return Bitmap.createBitmap(pixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
