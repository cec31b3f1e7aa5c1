/*
 * Callback for a bitmap load: it receives the bitmap, its ImageSource and two Uri values, or the
 * exception on failure.
 */
package app.callback;

import android.graphics.Bitmap;
import android.net.Uri;

import image.ImageSource;

public interface BitmapLoadCallback {

    void onLoaded(Bitmap bitmap, ImageSource imageSource, Uri sWidth, Uri sHeight);

    void onFailure(Exception e);

}
