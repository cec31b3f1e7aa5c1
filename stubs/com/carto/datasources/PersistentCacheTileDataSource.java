// Stand-in for Carto's mobile SDK (the renderer): tiles of another source, cached in a database file.
package com.carto.datasources;

public class PersistentCacheTileDataSource extends TileDataSource {
  private final TileDataSource dataSource;
  private final String databasePath;

  public PersistentCacheTileDataSource(TileDataSource dataSource, String databasePath) {
    this.dataSource = dataSource;
    this.databasePath = databasePath;
  }

  public TileDataSource getDataSource() {
    return dataSource;
  }

  public String getDatabasePath() {
    return databasePath;
  }
}
