/*
 * Holds the settings that every layer shares: whether clicks are enabled, visibility, a minimum
 * and maximum zoom for visibility, and opacity. The layer factories build it from the same map
 * they read their own keys from.
 */
package app.layer;

import java.util.Map;

public class LayerCommon {
    private final boolean enableOnClicked;
    private final boolean visible;
    private final float visibleMaxZoom;
    private final float visibleMinZoom;
    private final float opacity;

    public LayerCommon(boolean enableOnClicked, boolean visible, float visibleMaxZoom, float visibleMinZoom, float opacity) {
        this.enableOnClicked = enableOnClicked;
        this.visible = visible;
        this.visibleMaxZoom = visibleMaxZoom;
        this.visibleMinZoom = visibleMinZoom;
        this.opacity = opacity;
    }

    /**
     * Returns null for a null map. Booleans are cast directly, so a missing enableOnClicked or
     * visible key throws NullPointerException on unboxing. Floats go through String.valueOf, so an
     * Integer 1 and the string "1" both become 1.0f. The max zoom is passed before the min zoom,
     * matching the constructor's parameter order.
     */
    public static LayerCommon fromMap(Map<String, Object> layer) {
        if (layer == null) {
            return null;
        }
        return new LayerCommon(
                (Boolean) layer.get("enableOnClicked"),
                (Boolean) layer.get("visible"),
                Float.parseFloat(String.valueOf(layer.get("visibleMaxZoom"))),
                Float.parseFloat(String.valueOf(layer.get("visibleMinZoom"))),
                Float.parseFloat(String.valueOf(layer.get("opacity"))));
    }

    public float getOpacity() {
        return opacity;
    }

    public float getVisibleMaxZoom() {
        return visibleMaxZoom;
    }

    public float getVisibleMinZoom() {
        return visibleMinZoom;
    }

    public boolean isEnableOnClicked() {
        return enableOnClicked;
    }

    public boolean isVisible() {
        return visible;
    }
}
