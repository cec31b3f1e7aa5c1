// Stand-in for Carto's mobile SDK (the renderer): a map view's options. The watermark's alignment runs from -1
// (left or bottom) to 1 (right or top).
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

  public Projection getBaseProjection() {
    return projection;
  }

  public float getDPI() {
    return dpi;
  }

  public void setRotatable(boolean rotatable) {
    this.rotatable = rotatable;
  }

  public void setWatermarkAlignmentX(float alignmentX) {
    watermarkAlignmentX = alignmentX;
  }

  public void setWatermarkAlignmentY(float alignmentY) {
    watermarkAlignmentY = alignmentY;
  }

  public void setZoomRange(MapRange zoomRange) {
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
