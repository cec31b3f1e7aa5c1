// Stand-in for Carto's mobile SDK (the renderer): a map view's options. b() gives the projection, c() the DPI,
// e() sets rotation by gestures, f() and g() the watermark's alignment (-1 left or bottom, 1 right
// or top), h() the zoom range.
package com.carto.components;

import com.carto.core.MapRange;
import com.carto.projections.Projection;

public class Options {
  private final Projection projection = new Projection();
  private final float dpi;
  private boolean rotatable = true;
  private float watermarkAlignmentX;
  private float watermarkAlignmentY;
  private MapRange zoomRange = new MapRange(0, 24);

  public Options(float dpi) {
    this.dpi = dpi;
  }

  public Projection b() {
    return projection;
  }

  public float c() {
    return dpi;
  }

  public void e(boolean rotatable) {
    this.rotatable = rotatable;
  }

  public void f(float alignmentX) {
    watermarkAlignmentX = alignmentX;
  }

  public void g(float alignmentY) {
    watermarkAlignmentY = alignmentY;
  }

  public void h(MapRange zoomRange) {
    this.zoomRange = zoomRange;
  }

  public boolean isRotatable() {
    return rotatable;
  }

  public float getWatermarkAlignmentX() {
    return watermarkAlignmentX;
  }

  public float getWatermarkAlignmentY() {
    return watermarkAlignmentY;
  }

  public MapRange getZoomRange() {
    return zoomRange;
  }
}
