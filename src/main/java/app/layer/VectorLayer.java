/*
 * Holds the elements of a vector layer. fromMap reads the shared LayerCommon settings and five
 * lists of element maps. The constructor turns each map into a Marker, Polyline, PointElement,
 * TextElement or BalloonPopup through that type's fromMap, keeping input order. The getters return
 * these same lists, so callers share one mutable copy with the layer.
 */
package app.layer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import element.BalloonPopup;
import element.Marker;
import element.PointElement;
import element.Polyline;
import element.TextElement;

public class VectorLayer extends BaseLayer {
    /**
     * This list is created at declaration, before the constructor body runs; the other four are
     * created in the constructor.
     */
    private List<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines;
    private List<PointElement> points;
    private List<TextElement> texts;
    private List<BalloonPopup> balloonPopups;

    /**
     * All five input lists must be non-null, because size() is called on each one.
     */
    public VectorLayer(LayerCommon common, List<Map<String, Object>> markers, List<Map<String, Object>> polylines, List<Map<String, Object>> points, List<Map<String, Object>> texts, List<Map<String, Object>> balloonPopups) {
        super(common);
        for (int i = 0; i < markers.size(); i++) {
            this.markers.add(Marker.fromMap(markers.get(i)));
        }
        this.polylines = new ArrayList<>();
        for (int i = 0; i < polylines.size(); i++) {
            this.polylines.add(Polyline.fromMap(polylines.get(i)));
        }
        this.points = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            this.points.add(PointElement.fromMap(points.get(i)));
        }
        this.texts = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            this.texts.add(TextElement.fromMap(texts.get(i)));
        }
        this.balloonPopups = new ArrayList<>();
        for (int i = 0; i < balloonPopups.size(); i++) {
            this.balloonPopups.add(BalloonPopup.fromMap(balloonPopups.get(i)));
        }
    }

    public static VectorLayer fromMap(Map<String, Object> layer) {
        if (layer == null) {
            return null;
        }
        // Polylines come from the singular key "polyline", while the other lists use plural keys.
        // A missing entry yields null, and the constructor then throws NullPointerException.
        return new VectorLayer(LayerCommon.fromMap(layer),
                (List<Map<String, Object>>) layer.get("markers"),
                (List<Map<String, Object>>) layer.get("polyline"),
                (List<Map<String, Object>>) layer.get("points"),
                (List<Map<String, Object>>) layer.get("texts"),
                (List<Map<String, Object>>) layer.get("balloonPopups"));
    }

    @Override
    public LayerType getLayerType() {
        return LayerType.B_VECTOR_LAYER;
    }

    @Override
    public LayerCommon getCommon() {
        return super.getCommon();
    }

    @Override
    public List<BalloonPopup> getBalloonPopups() {
        return balloonPopups;
    }

    @Override
    public List<Marker> getMarkers() {
        return markers;
    }

    @Override
    public List<Polyline> getPolylines() {
        return polylines;
    }

    @Override
    public List<PointElement> getPoints() {
        return points;
    }

    @Override
    public List<TextElement> getTexts() {
        return texts;
    }
}
