/*
 * Reads a text label from a map of values: the Element keys, the position, the text, and colour
 * and font size parsed from their string forms.
 */
package element;

import java.util.Map;

/**
 * A text of a colour (ARGB) and font size at a position.
 */
public class TextElement extends Element {
    private final MapPosition position;
    private final String text;
    private final long color;
    private final float fontSize;

    private TextElement(Map<String, Object> text) {
        super(text);
        this.position = MapPosition.fromMap(text);
        // The parameter shares the field's name, so the field is reached through this; a missing
        // text becomes the string "null", while a missing colour or font size throws
        // NumberFormatException.
        this.text = String.valueOf(text.get("text"));
        this.color = Long.parseLong(String.valueOf(text.get("color")));
        this.fontSize = Float.parseFloat(String.valueOf(text.get("fontSize")));
    }

    /**
     * Returns null for a null map.
     */
    public static TextElement fromMap(Map<String, Object> text) {
        return text == null ? null : new TextElement(text);
    }

    public MapPosition getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public long getColor() {
        return color;
    }

    public float getFontSize() {
        return fontSize;
    }
}
