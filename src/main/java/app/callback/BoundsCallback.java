package app.callback;

import android.graphics.RectF;

/**
 * Single-method callback that hands a float rectangle (RectF) to its implementer.
 */
public interface BoundsCallback {

    void onBounds(RectF bounds);
}
