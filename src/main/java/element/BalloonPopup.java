/*
 * Reads a balloon popup from a map of values: the Element keys, then latitude and longitude, then
 * title and description, and holds them for the handler that draws it.
 */
package element;

import java.util.Map;

/**
 * A popup with a title and a description at a position.
 */
public class BalloonPopup extends Element {
    private final MapPosition position;
    private final String title;
    private final String description;

    private BalloonPopup(Map<String, Object> balloonPopup) {
        super(balloonPopup);
        this.position = MapPosition.fromMap(balloonPopup);
        // String.valueOf turns a missing title or description into the text "null" instead of
        // failing.
        this.title = String.valueOf(balloonPopup.get("title"));
        this.description = String.valueOf(balloonPopup.get("description"));
    }

    /**
     * Returns null for a null map.
     */
    public static BalloonPopup fromMap(Map<String, Object> balloonPopup) {
        return balloonPopup == null ? null : new BalloonPopup(balloonPopup);
    }

    public MapPosition getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
