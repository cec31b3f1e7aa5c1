// Stand-in for Carto's mobile SDK (the renderer): a box on the screen.
package com.carto.core;

public class ScreenBounds {
  private final ScreenPos min;
  private final ScreenPos max;

  public ScreenBounds(ScreenPos min, ScreenPos max) {
    this.min = min;
    this.max = max;
  }

  public ScreenPos getMin() {
    return min;
  }

  public ScreenPos getMax() {
    return max;
  }
}
