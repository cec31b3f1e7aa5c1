/*
 * Reads a line from a map of values: the Element keys, a list of point maps under points turned
 * into positions in their order, and colour and width parsed from their string forms.
 */
package element;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A line through the positions under "points", of a colour (ARGB) and width.
 */
public class Polyline extends Element {
    private final List<MapPosition> points = new ArrayList<>();
    private final long color;
    private final float width;

    private Polyline(Map<String, Object> line) {
        super(line);
        // A missing points value throws NullPointerException; an empty list gives a line with no
        // positions.
        for (Map<String, Object> point : (List<Map<String, Object>>) line.get("points")) {
            this.points.add(MapPosition.fromMap(point));
        }
        this.color = Long.parseLong(String.valueOf(line.get("color")));
        this.width = Float.parseFloat(String.valueOf(line.get("width")));
    }

    /**
     * Returns null for a null map.
     */
    public static Polyline fromMap(Map<String, Object> line) {
        return line == null ? null : new Polyline(line);
    }

    public List<MapPosition> getPoints() {
        return points;
    }

    public long getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
