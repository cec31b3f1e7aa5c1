// Stand-in for Carto's mobile SDK (the renderer): the base map. k() sets preloading, e() the update priority,
// p() the language, o() the fallback language; a() releases the layer.
package com.carto.layers;

import com.carto.datasources.TileDataSource;

public class CartoVectorTileLayer extends TileLayer {
  private final CartoBaseMapStyle style;
  private int updatePriority;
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

  public void k(boolean preloading) {
    setPreloading(preloading);
  }

  public void e(int updatePriority) {
    this.updatePriority = updatePriority;
  }

  public void p(String language) {
    this.language = language;
  }

  public void o(String fallbackLanguage) {
    this.fallbackLanguage = fallbackLanguage;
  }

  public String getLanguage() {
    return language;
  }

  public void a() {
    released = true;
  }

  public boolean isReleased() {
    return released;
  }
}
