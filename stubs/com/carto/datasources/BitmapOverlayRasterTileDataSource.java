// Stand-in for Carto's mobile SDK (the renderer): tiles of one bitmap, placed on the map by pairs of map
// positions and the bitmap's pixel positions.
package com.carto.datasources;

import com.carto.core.MapPos;
import com.carto.core.ScreenPos;
import com.carto.graphics.Bitmap;
import com.carto.projections.Projection;

import java.util.List;

public class BitmapOverlayRasterTileDataSource extends TileDataSource {
  private final int minZoom;
  private final int maxZoom;
  private final Bitmap bitmap;
  private final List<MapPos> mapPoses;
  private final List<ScreenPos> bitmapPoses;

  /**
   * The projection argument is ignored here.
   */
  public BitmapOverlayRasterTileDataSource(int minZoom, int maxZoom, Bitmap bitmap,
      Projection projection, List<MapPos> mapPoses, List<ScreenPos> bitmapPoses) {
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
    this.bitmap = bitmap;
    this.mapPoses = mapPoses;
    this.bitmapPoses = bitmapPoses;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public List<MapPos> getMapPoses() {
    return mapPoses;
  }

  public List<ScreenPos> getBitmapPoses() {
    return bitmapPoses;
  }
}
