// Stand-in for Carto's mobile SDK (the renderer): a source of map tiles.
package com.carto.datasources;

public abstract class TileDataSource {
  private boolean released;

  /**
   * This only sets a flag; Carto's delete frees the native object.
   */
  public void delete() {
    released = true;
  }

  public boolean isReleased() {
    return released;
  }
}
