package app.callback;

/**
 * Single-method callback that receives a progress value as one float.
 */
public interface ProgressCallback {

    void onProgress(float progress);

}
