// Stand-in for Carto's mobile SDK (the renderer): a layer of raster tiles, with its tile settings.
package com.carto.layers;

import com.carto.datasources.TileDataSource;

/**
 * Setters only store their values; nothing loads or draws tiles here, unlike the SDK renderer.
 */
public class RasterTileLayer extends TileLayer {
  private boolean synchronizedRefresh;
  private float zoomLevelBias;
  private TileSubstitutionPolicy tileSubstitutionPolicy = TileSubstitutionPolicy.TILE_SUBSTITUTION_POLICY_ALL;
  private long textureCacheCapacity;
  private int cullDelay;

  public RasterTileLayer(TileDataSource dataSource) {
    super(dataSource);
  }

  public void setSynchronizedRefresh(boolean synchronizedRefresh) {
    this.synchronizedRefresh = synchronizedRefresh;
  }

  public void setZoomLevelBias(float zoomLevelBias) {
    this.zoomLevelBias = zoomLevelBias;
  }

  public TileSubstitutionPolicy getTileSubstitutionPolicy() {
    return tileSubstitutionPolicy;
  }

  public void setTileSubstitutionPolicy(TileSubstitutionPolicy tileSubstitutionPolicy) {
    this.tileSubstitutionPolicy = tileSubstitutionPolicy;
  }

  public void setTextureCacheCapacity(long textureCacheCapacity) {
    this.textureCacheCapacity = textureCacheCapacity;
  }

  public void setCullDelay(int cullDelay) {
    this.cullDelay = cullDelay;
  }
}
