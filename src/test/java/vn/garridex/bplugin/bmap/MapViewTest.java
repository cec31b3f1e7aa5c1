/*
 * Drives the map through Flutter method calls: queries, moving the view and its focus,
 * updateOptions, camera animations, and fallbacks for an unknown method and an unknown layer type.
 * The fields hold one Harness, its MapView and the display density. JUnit builds a new instance
 * for each test, so every test starts from the default options. The helpers convert the focus to
 * WGS84 and send "map#camera#animate" with a 0.5-second duration.
 */
package vn.garridex.bplugin.bmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.carto.core.MapPos;
import com.carto.datasources.PersistentCacheTileDataSource;
import com.carto.layers.CartoBaseMapStyle;
import com.carto.layers.CartoVectorTileLayer;
import com.carto.ui.MapView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
  private final Harness h = new Harness();
  private final MapView mapView = h.mapView();
  /**
   * Padding arrives in dp and is stored in pixels, so expected values scale by density. At density
   * 2.625, 5 dp truncates to 13 px.
   */
  private final float density = h.activity.getResources().getDisplayMetrics().density;

  private MapPos target() {
    // Converting the focus through the base projection to WGS84 gives longitude as x and latitude
    // as y.
    return mapView.getOptions().getBaseProjection().toWgs84(mapView.getFocusPos());
  }

  private void animate(Object... cameraUpdate) {
    Map<String, Object> animation = new HashMap<>();
    // A call with no arguments sends a null cameraUpdate. The last animation in cameraAnimations
    // uses this to check that the camera is left unchanged.
    animation.put("cameraUpdate", cameraUpdate.length == 0 ? null : Arrays.asList(cameraUpdate));
    animation.put("durationSeconds", 0.5);
    assertNull(h.call("map#camera#animate", animation));
  }

  @Test
  public void queriesAnswerFromTheMap() {
    assertNull(h.call("map#waitForMap", null));
    // Zoom 12 and rotation 30 are the starting camera from Harness.options, which StartTest also
    // asserts.
    assertEquals(12f, h.call("map#getZoomLevel", null));
    assertEquals(30f, h.call("map#getMapRotation", null));
    assertEquals((float) h.activity.getResources().getDisplayMetrics().densityDpi, h.call("map#getMapDPI", null));
  }

  @Test
  public void movingTheView() {
    // The first value sets the left padding and the fourth sets the bottom padding.
    h.call("map#setMapPadding", List.of(5.0, 6.0, 7.0, 8.0));
    assertEquals((int) (5 * density), mapView.getPaddingLeft());
    assertEquals((int) (8 * density), mapView.getPaddingBottom());
    // moveMapXY moves the view itself in pixels and leaves the map focus unchanged.
    h.call("map#moveMapXY", Map.of("x", 3.0, "y", 4.0));
    assertEquals(3f, mapView.getX(), 0);
    assertEquals(4f, mapView.getY(), 0);
    MapPos before = mapView.getFocusPos();
    // With zero durations, both pans apply at once and add up in map units: x gains 100 then 1 for
    // +101, y gains -50 then 2 for -48, and z ends at 3.
    h.call("map#panMapXY", Map.of("x", 100.0, "y", -50.0, "durationSeconds", 0.0));
    h.call("map#panMapXYZ", Map.of("x", 1.0, "y", 2.0, "z", 3.0, "durationSeconds", 0.0));
    assertEquals(before.getX() + 101, mapView.getFocusPos().getX(), 1e-6);
    assertEquals(before.getY() - 48, mapView.getFocusPos().getY(), 1e-6);
    assertEquals(3, mapView.getFocusPos().getZ(), 1e-6);
  }

  @Test
  public void updateOptionsAppliesEveryKey() {
    // The old base map is kept so the test can check that it was released and removed when mapType
    // changed.
    CartoVectorTileLayer oldBaseMap = h.baseMap();
    Map<String, Object> update = new HashMap<>();
    // mapType 1 yields the DARKMATTER style, as the assertion below checks.
    update.put("mapType", 1);
    update.put("padding", List.of(10.0, 20.0, 30.0, 40.0));
    update.put("compassEnabled", false);
    update.put("rotateGesturesEnabled", false);
    update.put("minMaxCameraZoom", Map.of("minZoom", 5.0, "maxZoom", 10.0));
    update.put("offlineMap", true);
    update.put("mapLanguage", "en");
    update.put("mapEnabled", false);
    // Watermark position 2 yields alignment (-1, -1), that is left and bottom on the scale in the
    // Options stub.
    update.put("watermarkPosition", 2);
    // Button position 3 moves the button to bottom-right, away from its default of top-left.
    update.put("addsOnMapButtonPosition", 3);
    update.put("targetEnabled", false);
    // The call replies null once it has applied every key.
    assertNull(h.call("map#updateOptions", update));

    CartoVectorTileLayer baseMap = h.baseMap();
    assertTrue(oldBaseMap.isReleased());
    assertFalse(mapView.getLayers().getAll().contains(oldBaseMap));
    assertEquals(CartoBaseMapStyle.CARTO_BASEMAP_STYLE_DARKMATTER, baseMap.getStyle());
    assertTrue(baseMap.getDataSource() instanceof PersistentCacheTileDataSource);
    assertEquals("en", baseMap.getLanguage());
    assertEquals((int) (40 * density), mapView.getPaddingBottom());
    assertFalse(mapView.getOptions().isRotatable());
    // Only the maximum of the zoom range is asserted.
    assertEquals(10f, mapView.getOptions().getZoomRange().getMax(), 0);
    assertFalse(mapView.isEnabled());
    assertEquals(-1f, mapView.getOptions().getWatermarkAlignmentX(), 0);
    assertEquals(-1f, mapView.getOptions().getWatermarkAlignmentY(), 0);
    // Disabling the compass and the target hides them with GONE, which takes them out of layout,
    // rather than INVISIBLE.
    assertEquals(View.GONE, h.control(Harness.COMPASS).getVisibility());
    assertEquals(View.GONE, h.control(Harness.TARGET).getVisibility());
    assertEquals(Gravity.BOTTOM | Gravity.RIGHT,
        ((FrameLayout.LayoutParams) h.control(Harness.BUTTON).getLayoutParams()).gravity);
  }

  @Test
  public void cameraAnimations() {
    // zoomIn and zoomOut step by one level from 12: first to 13, then back to 12.
    animate("zoomIn");
    assertEquals(13f, mapView.getZoom(), 0);
    animate("zoomOut");
    assertEquals(12f, mapView.getZoom(), 0);
    animate("zoomTo", 15.0);
    assertEquals(15f, mapView.getZoom(), 0);
    animate("bearingTo", 45.0);
    assertEquals(45f, mapView.getMapRotation(), 0);
    animate("tiltTo", 60.0);
    assertEquals(60f, mapView.getTilt(), 0);
    animate("newTarget", Map.of("latitude", 21.0, "longitude", 105.8));
    assertEquals(21.0, target().getY(), 1e-4);
    animate("newTargetZoom", Map.of("latitude", 16.0, "longitude", 108.2), 9.0);
    assertEquals(16.0, target().getY(), 1e-4);
    assertEquals(9f, mapView.getZoom(), 0);
    // The camera fields are passed in the order latitude, longitude, zoom, bearing and tilt, as
    // the assertions below show.
    animate("newBCameraPosition", Harness.camera(11.0, 107.0, 14, 90, 70));
    assertEquals(107.0, target().getX(), 1e-4);
    assertEquals(14f, mapView.getZoom(), 0);
    assertEquals(90f, mapView.getMapRotation(), 0);
    assertEquals(70f, mapView.getTilt(), 0);
    // A null update must leave the zoom at 14.
    animate();
    assertEquals(14f, mapView.getZoom(), 0);

    // The view is laid out at 1000 by 2000 pixels first, because fitting bounds depends on the
    // view's size.
    mapView.layout(0, 0, 1000, 2000);
    // The corners (10, 106) and (12, 108) center on longitude 107. The trailing 20.0 becomes the
    // map rotation.
    animate("moveMapToFitBounds", List.of(Map.of("latitude", 10.0, "longitude", 106.0),
        Map.of("latitude", 12.0, "longitude", 108.0)), false, false, false, 20.0);
    assertEquals(107.0, target().getX(), 1e-4);
    assertEquals(20f, mapView.getMapRotation(), 0);
    // The zoom is only bounded here, because its exact value depends on screen size and density.
    assertTrue(mapView.getZoom() > 7 && mapView.getZoom() < 10);
  }

  @Test
  public void unknownMethodAndLayerType() {
    // A method the plugin does not know is answered with NOT_IMPLEMENTED.
    assertEquals(Harness.NOT_IMPLEMENTED, h.call("map#flyAway", null));
    int layers = mapView.getLayers().getAll().size();
    // Layer type index 7 is unknown, so the call replies null and adds no layer.
    assertNull(h.call("map#layers#addLayer", Map.of("layerIndex", 1, "layerTypeIndex", 7, "layerData", Map.of())));
    assertEquals(layers, mapView.getLayers().getAll().size());
  }
}
