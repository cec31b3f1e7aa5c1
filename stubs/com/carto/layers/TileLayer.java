// Stand-in for Carto's mobile SDK (the renderer): a layer drawn from the tiles of a data source.
package com.carto.layers;

import com.carto.datasources.TileDataSource;

public abstract class TileLayer extends Layer {
  private final TileDataSource dataSource;
  private boolean preloading;

  protected TileLayer(TileDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public TileDataSource getDataSource() {
    return dataSource;
  }

  public void setPreloading(boolean preloading) {
    this.preloading = preloading;
  }
}
