/*
 * Reads a dot from a map of values: the Element keys, the position, and colour and size parsed
 * from their string forms, so a missing or non-numeric value throws NumberFormatException.
 */
package element;

import java.util.Map;

/**
 * A dot of a colour (ARGB) and size.
 */
public class PointElement extends Element {
    private final MapPosition position;
    private final long color;
    private final float size;

    private PointElement(Map<String, Object> point) {
        super(point);
        this.position = MapPosition.fromMap(point);
        // As a long, an opaque colour above Integer.MAX_VALUE, such as 4278190080 (0xFF000000),
        // still parses.
        this.color = Long.parseLong(String.valueOf(point.get("color")));
        this.size = Float.parseFloat(String.valueOf(point.get("size")));
    }

    /**
     * Returns null for a null map.
     */
    public static PointElement fromMap(Map<String, Object> point) {
        return point == null ? null : new PointElement(point);
    }

    public MapPosition getPosition() {
        return position;
    }

    public long getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }
}
