package provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The plug-in's own art, PNG files beside its classes under /bmap/.
 */
public final class DefaultBitmapProvider {
    private static final DefaultBitmapProvider INSTANCE = new DefaultBitmapProvider();

    private DefaultBitmapProvider() {
    }

    public static DefaultBitmapProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The bitmap of a cluster layer that brings none.
     */
    public Bitmap getDefaultBitmap() {
        return getBitmap("cluster.png");
    }

    public Bitmap getBitmap(String name) {
        // The leading slash makes the path absolute on the classpath, not relative to this class's
        // package.
        try (InputStream in = DefaultBitmapProvider.class.getResourceAsStream("/bmap/" + name)) {
            // A missing file gives a null stream and a null bitmap; try-with-resources skips
            // closing null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
