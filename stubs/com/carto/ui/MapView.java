// Stand-in for Carto's mobile SDK (the renderer): the map view and its camera. Nothing is drawn; the camera
// keeps what it is given, at once (animations take no time), and the listener hears each move.
package com.carto.ui;

import android.content.Context;
import android.view.View;

import app.listener.MapEventListener;

import com.carto.components.Layers;
import com.carto.components.Options;
import com.carto.core.MapBounds;
import com.carto.core.MapPos;
import com.carto.core.MapRange;
import com.carto.core.MapVec;
import com.carto.core.ScreenBounds;

/**
 * Camera setters store the value and call the listener before returning, whatever the duration,
 * where the SDK animates over that time.
 */
public class MapView extends View {
  private static final double WORLD_SIZE = 2 * Math.PI * 6378137.0;

  private final Options options;
  private final Layers layers = new Layers();
  private MapEventListener mapEventListener;
  private MapPos focusPos = new MapPos(0, 0);
  private float zoom;
  private float rotation;
  private float tilt = 90;
  private boolean resumed;

  public MapView(Context context) {
    super(context);
    options = new Options(context.getResources().getDisplayMetrics().densityDpi);
  }

  /** This stand-in holds no licence key: every registration is refused. */
  public static boolean registerLicense(String licenseKey, Context context) {
    return false;
  }

  public void delete() {
    layers.getAll().clear();
    mapEventListener = null;
    resumed = false;
  }

  public Options getOptions() {
    return options;
  }

  public Layers getLayers() {
    return layers;
  }

  public void setMapEventListener(MapEventListener listener) {
    mapEventListener = listener;
  }

  public MapEventListener getMapEventListener() {
    return mapEventListener;
  }

  public void onResume() {
    resumed = true;
  }

  public void onPause() {
    resumed = false;
  }

  public boolean isResumed() {
    return resumed;
  }

  public MapPos getFocusPos() {
    return focusPos;
  }

  public float getZoom() {
    return zoom;
  }

  public float getMapRotation() {
    return rotation;
  }

  public float getTilt() {
    return tilt;
  }

  public void setFocusPos(MapPos pos, float durationSeconds) {
    focusPos = pos;
    moved();
  }

  public void pan(MapVec delta, float durationSeconds) {
    setFocusPos(new MapPos(focusPos.getX() + delta.getX(), focusPos.getY() + delta.getY(),
        focusPos.getZ() + delta.getZ()), durationSeconds);
  }

  public void setMapRotation(float rotation, float durationSeconds) {
    this.rotation = rotation;
    moved();
  }

  public void setTilt(float tilt, float durationSeconds) {
    this.tilt = tilt;
    moved();
  }

  public void setZoom(float zoom, float durationSeconds) {
    MapRange range = options.getZoomRange();
    this.zoom = Math.max(range.getMin(), Math.min(range.getMax(), zoom));
    moved();
  }

  public void setZoom(float zoom, MapPos targetPos, float durationSeconds) {
    focusPos = targetPos;
    setZoom(zoom, durationSeconds);
  }

  public void zoom(float deltaZoom, float durationSeconds) {
    setZoom(zoom + deltaZoom, durationSeconds);
  }

  /** Centres the bounds and takes the largest zoom at which they fit in the screen bounds. */
  public void moveToFitBounds(MapBounds mapBounds, ScreenBounds screenBounds, boolean integerZoom,
      boolean resetRotation, boolean resetTilt, float durationSeconds) {
    MapPos min = mapBounds.getMin();
    MapPos max = mapBounds.getMax();
    // Only the size of the screen bounds is used here; their offset in the view is ignored, and
    // the focus always goes to the centre of the map bounds.
    double worldPixels = 256 * getResources().getDisplayMetrics().density;
    double scaleX = (screenBounds.getMax().getX() - screenBounds.getMin().getX())
        / (max.getX() - min.getX()) * WORLD_SIZE / worldPixels;
    double scaleY = (screenBounds.getMax().getY() - screenBounds.getMin().getY())
        / (max.getY() - min.getY()) * WORLD_SIZE / worldPixels;
    float fitZoom = (float) (Math.log(Math.min(scaleX, scaleY)) / Math.log(2));
    if (resetRotation) {
      rotation = 0;
    }
    if (resetTilt) {
      tilt = 90;
    }
    setZoom(integerZoom ? (float) Math.floor(fitZoom) : fitZoom,
        new MapPos((min.getX() + max.getX()) / 2, (min.getY() + max.getY()) / 2), durationSeconds);
  }

  private void moved() {
    if (mapEventListener != null) {
      mapEventListener.onMapMoved();
    }
  }
}
