// Stand-in for Carto's mobile SDK (the renderer): a position in map or WGS84 coordinates (x is longitude, y latitude).
package com.carto.core;

public class MapPos {
  private final double x;
  private final double y;
  private final double z;

  public MapPos(double x, double y) {
    this(x, y, 0);
  }

  public MapPos(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }
}
