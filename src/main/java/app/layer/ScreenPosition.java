/*
 * Holds an immutable screen-space x and y as floats, read from a map's screenPosX and screenPosY
 * entries.
 */
package app.layer;

import java.util.Map;

public class ScreenPosition {
    private final float screenPosX;
    private final float screenPosY;

    public ScreenPosition(float screenPosX, float screenPosY) {
        this.screenPosX = screenPosX;
        this.screenPosY = screenPosY;
    }

    public static ScreenPosition fromMap(Map<String, Object> screenPos) {
        // Values pass through String.valueOf, so numbers and numeric strings both parse. A missing
        // key becomes "null" and throws NumberFormatException.
        return new ScreenPosition(Float.parseFloat(String.valueOf(screenPos.get("screenPosX"))), Float.parseFloat(String.valueOf(screenPos.get("screenPosY"))));
    }

    public float getScreenPosX() {
        return screenPosX;
    }

    public float getScreenPosY() {
        return screenPosY;
    }

    @Override
    public String toString() {
        // Produces text such as BRasterScreenPos{screenPosX=1.5, screenPosY=2.0}.
        return "BRasterScreenPos{" +
                "screenPosX=" + screenPosX +
                ", screenPosY=" + screenPosY +
                '}';
    }
}
