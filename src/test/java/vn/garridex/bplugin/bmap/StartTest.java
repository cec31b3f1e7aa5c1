/*
 * Builds a map with four options changed from Harness.options and checks that startup applies them
 * all. The map should use the chosen style, the default language and an offline source. That
 * source caches online "carto.streets" tiles in a database copied into the app's files directory.
 * Padding, zoom range, rotation, watermark and the starting camera are checked too.
 */
package vn.garridex.bplugin.bmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.carto.core.MapPos;
import com.carto.datasources.CartoOnlineTileDataSource;
import com.carto.datasources.PersistentCacheTileDataSource;
import com.carto.layers.CartoBaseMapStyle;
import com.carto.layers.CartoVectorTileLayer;
import com.carto.ui.MapView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void startBuildsTheMapAsTheOptionsSay() throws Exception {
    // Only mapType, offlineMap, rotateGesturesEnabled and watermarkPosition differ from the
    // defaults.
    Map<String, Object> options = Harness.options();
    options.put("mapType", 2);
    options.put("offlineMap", true);
    options.put("rotateGesturesEnabled", false);
    options.put("watermarkPosition", 3);
    Harness h = new Harness(options, null);
    MapView mapView = h.mapView();
    float density = h.activity.getResources().getDisplayMetrics().density;

    CartoVectorTileLayer baseMap = h.baseMap();
    assertEquals(CartoBaseMapStyle.CARTO_BASEMAP_STYLE_POSITRON, baseMap.getStyle());
    // The language "vi" comes from the defaults.
    assertEquals("vi", baseMap.getLanguage());
    PersistentCacheTileDataSource offline = (PersistentCacheTileDataSource) baseMap.getDataSource();
    // The offline database must be copied into the files directory under this name.
    File copied = new File(h.activity.getFilesDir(), "map_bplugin.db");
    assertEquals(copied.getAbsolutePath(), offline.getDatabasePath());
    assertEquals("carto.streets", ((CartoOnlineTileDataSource) offline.getDataSource()).getSource());
    // Matching the file's bytes shows it is a copy of the packaged file, not an empty database.
    assertEquals("offline map\n", new String(Files.readAllBytes(copied.toPath())));

    assertEquals((int) (2 * density), mapView.getPaddingTop());
    assertEquals(2f, mapView.getOptions().getZoomRange().getMin(), 0);
    assertFalse(mapView.getOptions().isRotatable());
    // Watermark position 3 yields alignment (1, -1), which is right and bottom.
    assertEquals(1f, mapView.getOptions().getWatermarkAlignmentX(), 0);
    assertEquals(-1f, mapView.getOptions().getWatermarkAlignmentY(), 0);
    assertEquals(12f, mapView.getZoom(), 0);
    assertEquals(30f, mapView.getMapRotation(), 0);
    MapPos target = mapView.getOptions().getBaseProjection().toWgs84(mapView.getFocusPos());
    assertEquals(10.78, target.getY(), 1e-5);
    assertEquals(106.7, target.getX(), 1e-5);
    assertTrue(mapView.isEnabled());
  }
}
