// Stand-in for Carto's mobile SDK (the renderer): a layer of the map, with what every layer keeps.
package com.carto.layers;

import com.carto.core.MapRange;

public abstract class Layer {
  private boolean visible = true;
  private MapRange visibleZoomRange = new MapRange(0, Float.POSITIVE_INFINITY);
  private float opacity = 1;
  private int updatePriority;

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public MapRange getVisibleZoomRange() {
    return visibleZoomRange;
  }

  public void setVisibleZoomRange(MapRange visibleZoomRange) {
    this.visibleZoomRange = visibleZoomRange;
  }

  public float getOpacity() {
    return opacity;
  }

  public void setOpacity(float opacity) {
    this.opacity = opacity;
  }

  public void setUpdatePriority(int updatePriority) {
    this.updatePriority = updatePriority;
  }
}
