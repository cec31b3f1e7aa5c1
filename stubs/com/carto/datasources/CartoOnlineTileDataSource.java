// Stand-in for Carto's mobile SDK (the renderer): the online base-map tiles of a source; nothing is fetched.
package com.carto.datasources;

public class CartoOnlineTileDataSource extends TileDataSource {
  private final String source;

  public CartoOnlineTileDataSource(String source) {
    this.source = source;
  }

  public String getSource() {
    return source;
  }
}
