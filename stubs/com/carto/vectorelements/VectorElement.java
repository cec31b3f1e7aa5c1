// Stand-in for Carto's mobile SDK (the renderer): an element of a vector layer: its positions in map
// coordinates, whether it shows, and its meta data.
package com.carto.vectorelements;

import com.carto.core.MapPos;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class VectorElement {
  private final Map<String, String> metaData = new HashMap<>();
  private List<MapPos> geometry;
  private boolean visible = true;

  protected VectorElement(List<MapPos> geometry) {
    this.geometry = geometry;
  }

  public List<MapPos> getGeometry() {
    return geometry;
  }

  public MapPos getPos() {
    return geometry.get(0);
  }

  public void setPos(MapPos pos) {
    geometry = Collections.singletonList(pos);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Null when absent here; the SDK returns an empty Variant.
   */
  public String getMetaDataElement(String key) {
    return metaData.get(key);
  }

  public void setMetaDataElement(String key, String value) {
    metaData.put(key, value);
  }
}
