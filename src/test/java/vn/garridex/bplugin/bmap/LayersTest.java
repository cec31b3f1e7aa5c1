/*
 * Drives the plug-in's layer and element channel methods through Harness, then inspects the Carto
 * layers and data sources directly. base is the layer count before any test layer, so a layer sent
 * with layerIndex i is looked for at base + i. Element maps carry every key any element kind
 * reads, so one map serves as a point, marker, line, text or balloon popup. Adds are waited for
 * with Harness.await, while clears and single updates are asserted at once.
 */
package vn.garridex.bplugin.bmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.carto.core.MapPos;
import com.carto.datasources.BitmapOverlayRasterTileDataSource;
import com.carto.datasources.LocalVectorDataSource;
import com.carto.datasources.PersistentCacheTileDataSource;
import com.carto.layers.ClusteredVectorLayer;
import com.carto.layers.Layer;
import com.carto.layers.RasterTileLayer;
import com.carto.layers.TileSubstitutionPolicy;
import com.carto.layers.VectorLayer;
import com.carto.vectorelements.Line;
import com.carto.vectorelements.Marker;
import com.carto.vectorelements.Point;
import com.carto.vectorelements.Text;
import com.carto.vectorelements.VectorElement;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayersTest {
  private final Harness h = new Harness();
  /**
   * Read again after later calls, so the tests expect this list to reflect added and removed
   * layers.
   */
  private final List<Layer> layers = h.mapView().getLayers().getAll();
  /**
   * Taken before any test layer exists.
   */
  private final int base = layers.size();

  /**
   * A mutable copy holding the colour as a long and a two-point path for lines.
   */
  static Map<String, Object> element(String id, String metaKey, boolean visible) {
    Map<String, Object> e = new HashMap<>(Map.of("id", id, "metaKey", metaKey, "visible", visible,
        "latitude", 10.0, "longitude", 106.0, "color", 0xFF00FF00L, "size", 12.0, "text", id, "fontSize", 14.0));
    e.putAll(Map.of("title", id, "description", "d", "width", 2.0,
        "points", List.of(Map.of("latitude", 10.0, "longitude", 106.0), Map.of("latitude", 11.0, "longitude", 107.0))));
    return e;
  }

  /**
   * enableOnClicked decides whether the layer gets a click listener, as the last test checks.
   */
  private Map<String, Object> common(boolean clicks) {
    return new HashMap<>(Map.of("enableOnClicked", clicks, "visible", true, "visibleMaxZoom", 20.0,
        "visibleMinZoom", 3.0, "opacity", 0.8));
  }

  /**
   * Ties a geographic corner to its pixel position in the overlay bitmap.
   */
  private Map<String, Object> corner(double latitude, double longitude, double x, double y) {
    return Map.of("latitude", latitude, "longitude", longitude, "screenPosX", x, "screenPosY", y);
  }

  private void addLayer(int index, int type, Map<String, Object> data) {
    // A successful add replies with null.
    assertNull(h.call("map#layers#addLayer", Map.of("layerIndex", index, "layerTypeIndex", type, "layerData", data)));
  }

  private void addVectorLayer() {
    Map<String, Object> vector = common(true);
    // Two markers, one line and one text, four elements in all, each with metaKey g.
    vector.putAll(Map.of("markers", List.of(element("m", "g", true), element("n", "g", true)),
        "polyline", List.of(element("l", "g", true)),
        "points", List.of(), "texts", List.of(element("t", "g", true)), "balloonPopups", List.of()));
    // Layer type 0 is a vector layer; below, 1 is clustered and 2 is raster.
    addLayer(0, 0, vector);
  }

  private void addClusterLayer() {
    Map<String, Object> cluster = common(false);
    // With clusterSize 3, two markers stay unclustered; bitmapSize 40 is scaled by screen density,
    // as the cluster test traces.
    cluster.putAll(Map.of("clusterSize", 3, "setAnimatedClusters", true, "maxClusterZoom", 15.0,
        "minClusterPixelDistance", 50.0, "spTextSize", 12.0, "textColor", 0xFFFFFFFFL,
        "backgroundColor", 0xFF0000FFL, "bitmapSize", 40.0, "markers", List.of(element("m", "g", true), element("n", "g", true)),
        "points", List.of()));
    cluster.put("balloonPopups", List.of());
    addLayer(1, 1, cluster);
  }

  private static LocalVectorDataSource source(Layer layer) {
    return ((VectorLayer) layer).getDataSource();
  }

  private static int count(Layer layer, Class<?> kind) {
    return (int) source(layer).getAll().stream().filter(kind::isInstance).count();
  }

  private static boolean has(Layer layer, Class<?> kind, String id, String metaKey) {
    return source(layer).getAll().stream().anyMatch(e -> kind.isInstance(e)
        && id.equals(e.getMetaDataElement("id")) && metaKey.equals(e.getMetaDataElement("metaKey")));
  }

  @Test
  public void layersOfEachTypeWithTheirElements() throws Exception {
    addVectorLayer();
    addClusterLayer();
    Map<String, Object> raster = common(false);
    // Policy index 1 maps to TILE_SUBSTITUTION_POLICY_VISIBLE, and persistentCacheTile true wraps
    // the overlay in a cache file named from persistentCacheName; both are asserted below.
    raster.putAll(Map.of("priority", 1, "synchronizedRefresh", true, "preLoading", true, "zoomLevelBias", 0.5,
        "tileSubstitutionPolicyIndex", 1, "textureCacheCapacityInBytes", 1000, "generatedTilesMinZoom", 3,
        "generatedTilesMaxZoom", 16, "cullDelayMilliSeconds", 200, "persistentCacheTile", true));
    // Corners in the order top left, top right, bottom left, bottom right, on a 24 by 24 pixel
    // image.
    raster.putAll(Map.of("persistentCacheName", "overlay", "topLeftPoint", corner(11, 106, 0, 0),
        "topRightPoint", corner(11, 107, 24, 0), "bottomLeftPoint", corner(10, 106, 0, 24),
        "bottomRightPoint", corner(10, 107, 24, 24),
        "bitmapByteArray", getClass().getResourceAsStream("/bmap/target.png").readAllBytes()));
    addLayer(2, 2, raster);

    Layer vector = layers.get(base);
    // 2 markers + 1 line + 1 text = 4.
    assertEquals(4, source(vector).getAll().size());
    assertEquals(1, count(vector, Line.class));
    assertEquals(0.8f, vector.getOpacity(), 1e-6);
    assertEquals(3f, vector.getVisibleZoomRange().getMin(), 0);
    assertEquals(2, count(layers.get(base + 1), Marker.class));
    RasterTileLayer rasterLayer = (RasterTileLayer) layers.get(base + 2);
    assertEquals(TileSubstitutionPolicy.TILE_SUBSTITUTION_POLICY_VISIBLE, rasterLayer.getTileSubstitutionPolicy());
    PersistentCacheTileDataSource cache = (PersistentCacheTileDataSource) rasterLayer.getDataSource();
    // persistentCacheName overlay becomes overlay.db in the app's files directory.
    assertEquals(new File(h.activity.getFilesDir(), "overlay.db").getAbsolutePath(), cache.getDatabasePath());
    BitmapOverlayRasterTileDataSource overlay = (BitmapOverlayRasterTileDataSource) cache.getDataSource();
    assertEquals(24, overlay.getBitmap().getWidth());
    // Index 2 is the bottom-left corner, sent with screenPosY 24, so the poses keep the order
    // sent.
    assertEquals(24f, overlay.getBitmapPoses().get(2).getY(), 0);
    // Index 1 is the top-right corner, longitude 107, recovered through the base projection.
    assertEquals(107.0, h.mapView().getOptions().getBaseProjection().toWgs84(overlay.getMapPoses().get(1)).getX(), 1e-6);

    // Hides the cluster layer at index 1 without removing it.
    h.call("map#layers#setStatus", Map.of("layerIndex", 1, "layerStatus", false));
    assertFalse(layers.get(base + 1).isVisible());
    // removeLayer takes the bare index, leaving the vector and cluster layers.
    h.call("map#layers#removeLayer", 2);
    assertEquals(base + 2, layers.size());
    h.call("map#layers#removeAllLayers", null);
    assertEquals(base, layers.size());
  }

  @Test
  public void pointsMarkersAndBalloonPopups() throws Exception {
    addVectorLayer();
    Layer layer = layers.get(base);
    // Removes addVectorLayer's two markers from layer 0 so each kind's counts start at zero; the
    // line and text stay.
    h.call("map#markers#clearAll", 0);
    for (String kind : new String[] {"point", "marker", "balloonPopup"}) {
      String kinds = kind + "s";
      // Builds names such as map#markers#addMarkers, markerListInfo and skipOldMarkers from the
      // kind.
      String one = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
      Class<?> drawn = kind.equals("point") ? Point.class
          : kind.equals("marker") ? Marker.class : com.carto.vectorelements.BalloonPopup.class;
      String add = "map#" + kinds + "#add" + one + "s";
      // a in g1 and b in g2 give two elements.
      h.call(add, Map.of("layerIndex", 0, kind + "ListInfo", List.of(element("a", "g1", true), element("b", "g2", true)),
          "skipOld" + one + "s", false));
      Harness.await(() -> count(layer, drawn) == 2);
      // Moves a into g2; the count stays at two, so no wait is needed.
      h.call("map#" + kinds + "#addOrUpdateOne" + one, Map.of("layerIndex", 0, kind + "Info", element("a", "g2", true)));
      // With skipOld true, a is kept as it stands in g2 and only c is added, giving three.
      h.call(add, Map.of("layerIndex", 0, kind + "ListInfo", List.of(element("a", "g1", true), element("c", "g1", true)),
          "skipOld" + one + "s", true));
      Harness.await(() -> count(layer, drawn) == 3);
      // An unknown metaKey removes nothing.
      h.call("map#" + kinds + "#clearByMetaKey", Map.of("layerIndex", 0, "metaKey", "none"));
      assertEquals(3, count(layer, drawn));
      // Only c is still in g1, since a moved to g2, which leaves a and b.
      h.call("map#" + kinds + "#clearByMetaKey", Map.of("layerIndex", 0, "metaKey", "g1"));
      assertEquals(2, count(layer, drawn));
      // With skipOld false, the stored a is replaced by the g1 version, so the count stays at two.
      h.call(add, Map.of("layerIndex", 0, kind + "ListInfo", List.of(element("a", "g1", true)), "skipOld" + one + "s", false));
      Harness.await(() -> count(layer, drawn) == 2 && has(layer, drawn, "a", "g1"));

      // Clears the kind and adds d, visible, and e, hidden.
      h.call("map#" + kinds + "#clearAllAndAddNew" + one + "s", Map.of("layerIndex", 0,
          kind + "ListInfo", List.of(element("d", "g", true), element("e", "g", false))));
      // Points draw e as well, while markers and balloon popups skip the hidden one: two against
      // one.
      int shown = kind.equals("point") ? 2 : 1;
      Harness.await(() -> count(layer, drawn) == shown && has(layer, drawn, "d", "g"));
      h.call("map#" + kinds + "#clearAll", 0);
      assertEquals(0, count(layer, drawn));
    }
    // Only addVectorLayer's line and text are left.
    assertEquals(2, source(layer).getAll().size());
  }

  @Test
  public void linesAndTexts() throws Exception {
    addVectorLayer();
    Layer layer = layers.get(base);
    for (String kind : new String[] {"line", "text"}) {
      String one = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
      Class<?> drawn = kind.equals("line") ? Line.class : Text.class;
      // These kinds take no skipOld key; three counts the element addVectorLayer added plus a and
      // b.
      h.call("map#" + kind + "s#add" + one + "s", Map.of("layerIndex", 0,
          kind + "ListInfo", List.of(element("a", "g1", true), element("b", "g2", true))));
      Harness.await(() -> count(layer, drawn) == 3);
      // Replaces a in place, so the count holds at three.
      h.call("map#" + kind + "s#addOrUpdateOne" + one, Map.of("layerIndex", 0, kind + "Info", element("a", "g2", true)));
      assertEquals(3, count(layer, drawn));
      // Removes a and b, leaving the element with metaKey g.
      h.call("map#" + kind + "s#clearByMetaKey", Map.of("layerIndex", 0, "metaKey", "g2"));
      assertEquals(1, count(layer, drawn));
      h.call("map#" + kind + "s#clearAll", 0);
      assertEquals(0, count(layer, drawn));
    }
  }

  @Test
  public void clusterMarkerIsDrawnFromTheLayerSettings() {
    addClusterLayer();
    ClusteredVectorLayer layer = (ClusteredVectorLayer) layers.get(base);
    // A fixed copy, so later source changes cannot shift the indexes used below.
    List<VectorElement> elements = List.copyOf(source(layer).getAll());
    MapPos pos = new MapPos(1, 2);
    // Two elements fall below clusterSize 3, so the builder returns the first element itself.
    assertSame(elements.get(0), layer.getClusterElementBuilder().buildClusterElement(pos, elements));
    // Three elements reach clusterSize, so a Marker is built.
    Marker cluster = (Marker) layer.getClusterElementBuilder().buildClusterElement(pos, List.of(elements.get(0), elements.get(0), elements.get(0)));
    // bitmapSize 40 is in dp and rounded to pixels: a density of 1.5 would give 60.
    int size = Math.round(40 * h.activity.getResources().getDisplayMetrics().density);
    assertEquals(size, cluster.getBitmap().getWidth());
    // The cluster Marker sits at the very position object passed in.
    assertSame(pos, cluster.getPos());
  }

  @Test
  public void elementClicksReachFlutterOnlyFromClickableLayers() {
    addVectorLayer();
    addClusterLayer();
    VectorLayer vector = (VectorLayer) layers.get(base);
    // The cluster layer was sent with enableOnClicked false.
    assertNull(((VectorLayer) layers.get(base + 1)).getVectorElementEventListener());
    // The first element is marker m, as the id check below confirms.
    VectorElement marker = source(vector).getAll().get(0);
    vector.getVectorElementEventListener().onVectorElementClicked(marker, marker.getPos());
    Map<String, Object> click = h.received("map#onElementClicked").get(0).arguments();
    assertEquals(0, click.get("layerIndex"));
    assertEquals("m", click.get("id"));
    assertEquals("g", click.get("metaKey"));
    // Latitude 10 survives the round trip through the base projection.
    assertEquals(10.0, (double) click.get("latitude"), 1e-6);
  }
}
