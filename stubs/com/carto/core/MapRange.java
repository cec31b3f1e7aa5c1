// Stand-in for Carto's mobile SDK (the renderer): a range of zoom levels.
package com.carto.core;

public class MapRange {
  private final float min;
  private final float max;

  public MapRange(float min, float max) {
    this.min = min;
    this.max = max;
  }

  public float getMin() {
    return min;
  }

  public float getMax() {
    return max;
  }
}
