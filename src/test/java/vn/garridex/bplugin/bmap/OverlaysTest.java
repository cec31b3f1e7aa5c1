/*
 * Checks what the plugin draws and reports. The first layer holds the chevron and my-location
 * markers, and a border GeoJSON, given at start or through updateOptions, fills the last layer.
 * Map clicks, moves and idle events are sent to Flutter with WGS84 values, and the compass and add
 * button respond to clicks. The helpers read a vector layer's elements and convert map positions
 * to WGS84.
 */
package vn.garridex.bplugin.bmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.carto.core.MapPos;
import com.carto.layers.Layer;
import com.carto.layers.VectorLayer;
import com.carto.ui.MapView;
import com.carto.vectorelements.Line;
import com.carto.vectorelements.Marker;
import com.carto.vectorelements.VectorElement;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

  private static List<VectorElement> elements(Layer layer) {
    // The cast assumes a VectorLayer. The list returned is the data source's live list, so later
    // updates show in it.
    return ((VectorLayer) layer).getDataSource().getAll();
  }

  private static MapPos wgs84(MapView mapView, MapPos pos) {
    return mapView.getOptions().getBaseProjection().toWgs84(pos);
  }

  @Test
  public void myLocationAndChevron() {
    Harness h = new Harness();
    MapView mapView = h.mapView();
    // The first layer holds the chevron at index 0 and the my-location marker at index 1.
    List<VectorElement> markers = elements(mapView.getLayers().getAll().get(0));
    Marker chevron = (Marker) markers.get(0);
    Marker myLocation = (Marker) markers.get(1);
    assertFalse(myLocation.isVisible());
    assertEquals(-1f, chevron.getAnchorPointY(), 0);

    h.call("map#updateMyLocation", Map.of("latitude", 10.5, "longitude", 106.5));
    assertTrue(myLocation.isVisible());
    assertEquals(10.5, wgs84(mapView, myLocation.getPos()).getY(), 1e-5);
    // A location of (0, 0) counts as no location and hides the marker.
    h.call("map#updateMyLocation", Map.of("latitude", 0.0, "longitude", 0.0));
    assertFalse(myLocation.isVisible());

    // Updating the chevron also moves the focus to it, sets zoom 18 and resets rotation to 0.
    h.call("map#updateChevronLocation", Map.of("latitude", 21.0, "longitude", 105.0));
    assertTrue(chevron.isVisible());
    assertEquals(105.0, wgs84(mapView, mapView.getFocusPos()).getX(), 1e-5);
    assertEquals(18f, mapView.getZoom(), 0);
    assertEquals(0f, mapView.getMapRotation(), 0);
  }

  @Test
  public void borderAtStartAndThroughUpdateOptions() {
    Map<String, Object> options = Harness.options();
    // The polygon has an outer ring of four positions and one hole.
    options.put("border", "{\"type\":\"Polygon\",\"coordinates\":[[[106,10],[107,10],[107,11],[106,10]],"
        + "[[106.2,10.2],[106.5,10.2],[106.2,10.5],[106.2,10.2]]]}");
    Harness h = new Harness(options, null);
    List<Layer> layers = h.mapView().getLayers().getAll();
    // The border is drawn in the last layer.
    List<VectorElement> border = elements(layers.get(layers.size() - 1));
    assertEquals(2, border.size());
    assertEquals(4, border.get(0).getGeometry().size());
    assertTrue(border.get(1) instanceof Line);

    // Each border update replaces the previous one, so after the LineString the same live list
    // holds a single element.
    h.call("map#updateOptions", Map.of("border", "{\"type\":\"MultiPolygon\",\"coordinates\":"
        + "[[[[100,0],[101,0],[100,1],[100,0]]],[[[102,0],[103,0],[102,1],[102,0]]]]}"));
    h.call("map#updateOptions", Map.of("border", "{\"type\":\"LineString\",\"coordinates\":[[100,0],[101,1],[102,0]]}"));
    assertEquals(1, border.size());
    // The line's second position (101, 1) comes back as longitude 101 after projection.
    assertEquals(101.0, wgs84(h.mapView(), border.get(0).getGeometry().get(1)).getX(), 1e-6);
  }

  @Test
  public void mapEventsReachFlutter() {
    Harness h = new Harness();
    MapView mapView = h.mapView();
    // A zero duration applies the move at once, so "map#onMapMoved" is sent before the assertions
    // run.
    h.call("map#camera#animate", Map.of("cameraUpdate", List.of("bearingTo", 45.0), "durationSeconds", 0.0));
    List<io.flutter.plugin.common.MethodCall> moved = h.received("map#onMapMoved");
    // The last message is used, since earlier moves may also have been sent.
    Map<String, Object> camera = moved.get(moved.size() - 1).arguments();
    assertEquals(45f, camera.get("bearing"));
    assertEquals(12f, camera.get("zoom"));
    // Latitude 10.78 is the starting target from Harness.options.
    assertEquals(10.78, (double) ((Map<String, Object>) camera.get("target")).get("latitude"), 1e-5);
    assertEquals(45f, h.control(Harness.COMPASS).getRotation(), 0);

    // The click is given in map coordinates, so the plugin must convert it back to WGS84 latitude
    // 20 and longitude 105.
    mapView.getMapEventListener().onMapClicked(mapView.getOptions().getBaseProjection().fromWgs84(new MapPos(105.0, 20.0)));
    Map<String, Object> click = h.received("map#onMapClicked").get(0).arguments();
    assertEquals(20.0, (double) click.get("latitude"), 1e-6);
    assertEquals(105.0, (double) click.get("longitude"), 1e-6);
    mapView.getMapEventListener().onMapIdle();
    // onMapIdle sends the same camera map as the last move.
    assertEquals(camera, h.received("map#onMapIdle").get(0).arguments());
  }

  @Test
  public void onMapControls() {
    Harness h = new Harness();
    assertEquals(View.VISIBLE, h.control(Harness.COMPASS).getVisibility());
    assertEquals(View.VISIBLE, h.control(Harness.TARGET).getVisibility());
    assertEquals(Gravity.TOP | Gravity.LEFT,
        ((FrameLayout.LayoutParams) h.control(Harness.BUTTON).getLayoutParams()).gravity);
    // A compass click resets the rotation from 30 to 0.
    h.control(Harness.COMPASS).performClick();
    assertEquals(0f, h.mapView().getMapRotation(), 0);
    h.control(Harness.BUTTON).performClick();
    assertEquals(1, h.received("map#onAddsOnMapButtonClicked").size());
  }
}
