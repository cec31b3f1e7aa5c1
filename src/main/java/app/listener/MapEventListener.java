package app.listener;

import com.carto.core.MapPos;

/**
 * Hears the map view's events. The renderer calls it when the camera moves, when the map is
 * clicked (the position in map coordinates) and when the map is idle.
 */
public abstract class MapEventListener {

    /**
     * Each hook does nothing by default, so a subclass overrides only the events it needs.
     */
    public void onMapMoved() {
    }

    public void onMapClicked(MapPos clickPos) {
    }

    public void onMapIdle() {
    }
}
