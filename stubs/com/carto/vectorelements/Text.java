// Stand-in for Carto's mobile SDK (the renderer): a text of a colour (ARGB) and font size at a position.
package com.carto.vectorelements;

import com.carto.core.MapPos;

import java.util.Collections;

public class Text extends VectorElement {
  private final String text;
  private final long color;
  private final float fontSize;

  public Text(MapPos pos, String text, long color, float fontSize) {
    super(Collections.singletonList(pos));
    this.text = text;
    this.color = color;
    this.fontSize = fontSize;
  }

  public String getText() {
    return text;
  }
}
