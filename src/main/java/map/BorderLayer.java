/*
 * Draws a border on a vector layer with its own data source, from a GeoJSON geometry string, as
 * lines of one fixed colour and width. setBorder parses the string and picks the lines by geometry
 * type, and addLine projects each position from WGS84 before adding a Line. Lines from successive
 * setBorder calls add up until clear or dispose empties the data source.
 */
package map;

import com.carto.core.MapPos;
import com.carto.datasources.LocalVectorDataSource;
import com.carto.layers.Layer;
import com.carto.layers.VectorLayer;
import com.carto.projections.Projection;
import com.carto.vectorelements.Line;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * A border drawn as lines on a layer of its own, from a GeoJSON geometry: a LineString, or the
 * rings of a Polygon or a MultiPolygon.
 */
public class BorderLayer {
    private static final long BORDER_COLOR = 0xFFD32F2FL;
    private static final float BORDER_WIDTH = 3;

    private final Projection projection;
    private final LocalVectorDataSource dataSource;
    private final VectorLayer layer;

    public BorderLayer(Projection projection) {
        this.projection = projection;
        this.dataSource = new LocalVectorDataSource(projection);
        this.layer = new VectorLayer(dataSource);
    }

    public Layer getLayer() {
        return layer;
    }

    /**
     * Adds the border's lines; an empty border adds none. A border that is not a GeoJSON geometry
     * throws IllegalArgumentException.
     */
    public void setBorder(String border) {
        if (StringUtils.isEmpty(border)) {
            return;
        }
        try {
            final JSONObject geometry = new JSONObject(border);
            // Coordinates are read before the type, so a geometry without them fails as not
            // GeoJSON even when its type is unknown.
            final JSONArray coordinates = geometry.getJSONArray("coordinates");
            switch (geometry.getString("type")) {
                case "LineString":
                    addLine(coordinates);
                    break;
                case "Polygon":
                    addRings(coordinates);
                    break;
                case "MultiPolygon":
                    // Each polygon of a MultiPolygon is its own array of rings, outer boundary
                    // first and holes after; all are drawn alike.
                    for (int i = 0; i < coordinates.length(); i++) {
                        addRings(coordinates.getJSONArray(i));
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Not a border geometry: " + geometry.getString("type"));
            }
        } catch (JSONException e) {
            // Lines added before the failing part stay in the data source.
            throw new IllegalArgumentException("Not a GeoJSON geometry: " + border, e);
        }
    }

    private void addRings(JSONArray rings) throws JSONException {
        for (int i = 0; i < rings.length(); i++) {
            addLine(rings.getJSONArray(i));
        }
    }

    private void addLine(JSONArray positions) throws JSONException {
        final List<MapPos> poses = new ArrayList<>();
        for (int i = 0; i < positions.length(); i++) {
            final JSONArray position = positions.getJSONArray(i);
            // GeoJSON gives longitude first, so [13.4, 52.5] becomes MapPos(13.4, 52.5) before
            // projection; any third value is ignored.
            poses.add(projection.fromWgs84(new MapPos(position.getDouble(0), position.getDouble(1))));
        }
        dataSource.add(new Line(poses, BORDER_COLOR, BORDER_WIDTH));
    }

    public void clear() {
        dataSource.clear();
    }

    public void dispose() {
        clear();
    }
}
