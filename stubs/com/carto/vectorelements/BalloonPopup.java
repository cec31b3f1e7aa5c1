// Stand-in for Carto's mobile SDK (the renderer): a popup with a title and a description at a position.
package com.carto.vectorelements;

import com.carto.core.MapPos;

import java.util.Collections;

public class BalloonPopup extends VectorElement {
  private final String title;
  private final String description;

  public BalloonPopup(MapPos pos, String title, String description) {
    super(Collections.singletonList(pos));
    this.title = title;
    this.description = description;
  }

  public String getTitle() {
    return title;
  }
}
