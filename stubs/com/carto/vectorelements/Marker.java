// Stand-in for Carto's mobile SDK (the renderer): a bitmap at a position, its anchor point from -1 (left or
// bottom) to 1 (right or top).
package com.carto.vectorelements;

import com.carto.core.MapPos;
import com.carto.graphics.Bitmap;

import java.util.Collections;

public class Marker extends VectorElement {
  private final Bitmap bitmap;
  private final float size;
  private float anchorPointX;
  private float anchorPointY;

  public Marker(MapPos pos, Bitmap bitmap, float size) {
    super(Collections.singletonList(pos));
    this.bitmap = bitmap;
    this.size = size;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public float getAnchorPointY() {
    return anchorPointY;
  }

  public void setAnchorPoint(float x, float y) {
    anchorPointX = x;
    anchorPointY = y;
  }
}
