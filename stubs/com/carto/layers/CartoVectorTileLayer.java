// Stand-in for Carto's mobile SDK (the renderer): the base map, in a language with a fallback.
package com.carto.layers;

import com.carto.datasources.TileDataSource;

/**
 * Holds settings without drawing; delete only flags release, where the SDK frees the native layer.
 */
public class CartoVectorTileLayer extends TileLayer {
  private final CartoBaseMapStyle style;
  private String language;
  private String fallbackLanguage;
  private boolean released;

  public CartoVectorTileLayer(TileDataSource dataSource, CartoBaseMapStyle style) {
    super(dataSource);
    this.style = style;
  }

  public CartoBaseMapStyle getStyle() {
    return style;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setFallbackLanguage(String fallbackLanguage) {
    this.fallbackLanguage = fallbackLanguage;
  }

  public String getLanguage() {
    return language;
  }

  public void delete() {
    released = true;
  }

  public boolean isReleased() {
    return released;
  }
}
