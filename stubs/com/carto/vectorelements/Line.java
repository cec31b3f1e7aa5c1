// Stand-in for Carto's mobile SDK (the renderer): a line through positions, of a colour (ARGB) and width.
package com.carto.vectorelements;

import com.carto.core.MapPos;

import java.util.List;

public class Line extends VectorElement {
  private final long color;
  private final float width;

  public Line(List<MapPos> poses, long color, float width) {
    super(poses);
    this.color = color;
    this.width = width;
  }
}
