package app.callback;

import android.net.Uri;

/**
 * Callback for a load: it receives a Uri and four int values, or the Throwable on failure.
 */
public interface UriLoadCallback {

    void onLoaded(Uri bitmap, int sWidth, int sHeight, int orientation, int sRegion);

    void onFailure(Throwable e);

}
