// Stand-in for Carto's mobile SDK (the renderer): the map's projection, web mercator (EPSG:3857).
package com.carto.projections;

import com.carto.core.MapPos;

public class Projection {
  private static final double EARTH_RADIUS = 6378137.0;

  /** WGS84 (longitude, latitude) to map coordinates. */
  public MapPos fromWgs84(MapPos wgs84) {
    double x = EARTH_RADIUS * Math.toRadians(wgs84.getX());
    double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(wgs84.getY()) / 2));
    return new MapPos(x, y, wgs84.getZ());
  }

  /** Map coordinates to WGS84 (longitude, latitude). */
  public MapPos toWgs84(MapPos pos) {
    double longitude = Math.toDegrees(pos.getX() / EARTH_RADIUS);
    double latitude = Math.toDegrees(2 * Math.atan(Math.exp(pos.getY() / EARTH_RADIUS)) - Math.PI / 2);
    return new MapPos(longitude, latitude, pos.getZ());
  }
}
