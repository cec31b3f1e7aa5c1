package element;

import com.carto.core.MapPos;
import com.carto.projections.Projection;

import java.util.Map;

/**
 * A WGS84 coordinate, read from the keys latitude and longitude.
 */
public class MapPosition {
    private final double latitude;
    private final double longitude;

    public MapPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Values are parsed from their string form. A missing key throws NumberFormatException.
     */
    public static MapPosition fromMap(Map<String, Object> position) {
        // Values may arrive boxed or as strings; both read the same once passed through
        // String.valueOf.
        return new MapPosition(Double.parseDouble(String.valueOf(position.get("latitude"))), Double.parseDouble(String.valueOf(position.get("longitude"))));
    }

    /**
     * The position in the map's coordinates.
     */
    public MapPos toMapPos(Projection projection) {
        // MapPos takes x first, so longitude goes before latitude. For example, latitude 52 and
        // longitude 13 become MapPos(13, 52) before projecting.
        return projection.fromWgs84(new MapPos(longitude, latitude));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
