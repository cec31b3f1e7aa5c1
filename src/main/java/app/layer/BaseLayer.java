/*
 * Abstract base for map layers. It holds the LayerCommon settings passed at construction, and each
 * subclass reports its LayerType and its lists of balloon popups, markers, polylines, points and
 * texts.
 */
package app.layer;

import java.util.List;

import element.BalloonPopup;
import element.Marker;
import element.PointElement;
import element.Polyline;
import element.TextElement;

public abstract class BaseLayer {
    private final LayerCommon common;

    public BaseLayer(LayerCommon common) {
        this.common = common;
    }

    abstract public LayerType getLayerType();

    public LayerCommon getCommon() {
        return common;
    }

    abstract public List<BalloonPopup> getBalloonPopups();

    abstract public List<Marker> getMarkers();

    abstract public List<Polyline> getPolylines();

    abstract public List<PointElement> getPoints();

    abstract public List<TextElement> getTexts();
}
