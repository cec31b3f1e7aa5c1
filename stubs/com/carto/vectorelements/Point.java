// Stand-in for Carto's mobile SDK (the renderer): a dot of a colour (ARGB) and size at a position.
package com.carto.vectorelements;

import com.carto.core.MapPos;

import java.util.Collections;

public class Point extends VectorElement {
  private final long color;
  private final float size;

  public Point(MapPos pos, long color, float size) {
    super(Collections.singletonList(pos));
    this.color = color;
    this.size = size;
  }
}
