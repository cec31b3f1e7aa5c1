/*
 * Pairs a map coordinate with a screen position, both read by fromMap from one map. That map must
 * carry the keys MapPosition reads as well as screenPosX and screenPosY.
 */
package app.layer;

import java.util.Map;

import element.MapPosition;

public class PositionedPoint {
    private final MapPosition coordinates;
    private final ScreenPosition screenPosition;

    public PositionedPoint(MapPosition coordinates, ScreenPosition screenPosition) {
        this.coordinates = coordinates;
        this.screenPosition = screenPosition;
    }

    /**
     * There is no null check here. ScreenPosition.fromMap calls get on the map, so a null map
     * fails there.
     */
    public static PositionedPoint fromMap(Map<String, Object> point) {
        return new PositionedPoint(MapPosition.fromMap(point), ScreenPosition.fromMap(point));
    }

    public MapPosition getCoordinates() {
        return coordinates;
    }

    public ScreenPosition getScreenPosition() {
        return screenPosition;
    }
}
