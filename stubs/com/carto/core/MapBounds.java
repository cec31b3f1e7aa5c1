// Stand-in for Carto's mobile SDK (the renderer): a box in map coordinates.
package com.carto.core;

public class MapBounds {
  private final MapPos min;
  private final MapPos max;

  public MapBounds(MapPos min, MapPos max) {
    this.min = min;
    this.max = max;
  }

  public MapPos getMin() {
    return min;
  }

  public MapPos getMax() {
    return max;
  }
}
