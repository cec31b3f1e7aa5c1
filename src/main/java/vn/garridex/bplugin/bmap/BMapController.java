/*
 * Bridges one Flutter platform view to a vector map. The constructor builds the MapView, the base
 * tile layer, the chevron and border layers and a worker executor, then makes this object the
 * handler of a per-view method channel. onMethodCall decodes each "map#..." call from Dart. It
 * applies camera moves, option changes, single-element updates and clears directly on the calling
 * thread, and hands bulk element loads to the executor through the post* wrappers. Elements reach
 * their layer through LayerManager by integer index, and bulk loads choose a clustered or plain
 * handler call from the layer's type. Activity and lifecycle events forward resume, pause and
 * destroy to the MapView, and the disposed flag makes the acting lifecycle handlers and incoming
 * method calls return early once dispose has run.
 */
package vn.garridex.bplugin.bmap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import balloon.BalloonPopupHandler;

import app.layer.BaseLayer;
import app.layer.ClusterLayer;
import app.layer.LayerType;
import app.layer.RasterLayer;
import app.layer.VectorLayer;

import line.LineHandler;

import map.BorderLayer;
import map.LayerManager;
import map.LocationLayer;

import marker.MarkerHandler;

import element.BalloonPopup;
import element.Marker;
import element.PointElement;
import element.Polyline;
import element.TextElement;

import model.CameraPosition;
import model.MapOptions;

import point.PointHandler;

import text.TextHandler;

import util.DatabaseHelper;
import util.StringUtils;
import util.TaskExecutor;

import view.MapViewContainer;

import com.carto.core.MapBounds;
import com.carto.core.MapPos;
import com.carto.core.MapRange;
import com.carto.core.MapVec;
import com.carto.core.ScreenBounds;
import com.carto.core.ScreenPos;
import com.carto.datasources.CartoOnlineTileDataSource;
import com.carto.datasources.PersistentCacheTileDataSource;
import com.carto.datasources.TileDataSource;
import com.carto.layers.CartoBaseMapStyle;
import com.carto.layers.CartoVectorTileLayer;
import com.carto.projections.Projection;
import com.carto.ui.MapView;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main controller class, one per Flutter BMap instance.
 * Manages the map creation, lifecycle and method calls.
 */
public class BMapController
    implements PlatformView,
    MethodChannel.MethodCallHandler,
    Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {

  /**
   * Platform view id, kept as given; the channel name in the constructor is built from the same
   * id.
   */
  private final int viewId;
  private final Context context;
  /**
   * Activity state shared with the plugin. registerCallbacks reads it once, so the MapView can
   * catch up with the host activity's state at the moment callbacks are attached.
   */
  private final AtomicInteger activityState;
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private final MethodChannel methodChannel;
  private final ActivityPluginBinding activityProvider;
  private final Lifecycle lifecycle;
  /**
   * File name used twice: as the copy target for the offline database and as the tile cache file
   * under the app's files directory.
   */
  private final String databaseName = "map_bplugin.db";
  private final String apiKey;
  /**
   * Owns the user layers that Dart addresses by index. Every element call below looks up its
   * handler through getMapLayer on this manager.
   */
  private final LayerManager layerManager;
  /**
   * Base map layer, replaced as a whole by updateBaseMapStyle whenever the map type or the offline
   * flag changes.
   */
  private CartoVectorTileLayer tileLayer;
  private MapView mapView;
  /**
   * Camera target, zoom, bearing and tilt as last known on this side. animateCamera writes into
   * it, and updateCameraPosition reads every field, which is also how the initial camera is
   * applied.
   */
  private CameraPosition cameraState;
  private MapOptions mapOptions;
  private Projection projection;
  /**
   * Runs the bulk add and clear-and-add work so that large element lists are parsed off the
   * method-call thread.
   */
  private TaskExecutor executor;
  private BorderLayer borderLayer;
  private LocationLayer chevronLayer;
  /**
   * Online tile source behind tileLayer, kept in a field so that updateBaseMapStyle and dispose
   * can delete it together with the layer.
   */
  private TileDataSource tileDataSource;
  private MapViewContainer mapViewContainer;
  /**
   * Display density from the context, used to turn dp padding into pixels in setMapPadding.
   */
  private float density;
  /**
   * Set once by dispose and checked by method calls and lifecycle callbacks so they do nothing
   * after teardown.
   */
  private boolean disposed = false;
  /**
   * Core count read once, used only to size the executor.
   */
  private final int processors;

  /**
   * Setup order matters here. The license is registered before the MapView exists, and the
   * projection comes from the new view. The chevron layer and LayerManager are built before
   * initMap adds the base tile layer. The method call handler is attached last, so no Dart call
   * can reach a half-built map.
   */
  BMapController(
      int id,
      Context context,
      AtomicInteger state,
      FlutterPlugin.FlutterPluginBinding pluginBinding,
      ActivityPluginBinding activityProvider,
      Lifecycle lifecycle,
      String licenseKey,
      MapOptions mapOptions,
      CameraPosition cameraState,
      Map<String, Double> chevronIconAnchor,
      Map<String, Double> chevronBubbleAnchor) {
    this.viewId = id;
    this.context = context;
    this.activityState = state;
    this.pluginBinding = pluginBinding;
    this.activityProvider = activityProvider;
    this.lifecycle = lifecycle;
    this.mapOptions = mapOptions;
    this.cameraState = cameraState;
    this.density = context.getResources().getDisplayMetrics().density;
    this.processors = Runtime.getRuntime().availableProcessors();

    // One channel per view: view id 3 listens on "plugins.flutter.io/bmap_3", so several maps can
    // coexist without their calls mixing.
    this.methodChannel =
        new MethodChannel(getBinaryMessenger(), "plugins.flutter.io/bmap_" + id);

    MapView.registerLicense(licenseKey, context);

    this.mapView = new MapView(context);
    this.projection = this.mapView.getOptions().getBaseProjection();
    this.apiKey = mapOptions.getApiKey();

    // Added to the MapView's layer list here, before initMap adds the base tile layer, so it sits
    // earlier in that list than the tiles.
    initChevronLayer(chevronIconAnchor, chevronBubbleAnchor);
    mapViewContainer = new MapViewContainer(methodChannel, context, mapView, mapOptions);
    layerManager = new LayerManager(context, mapView, methodChannel);
    initExecutor();
    initMap();
    // Start receiving method calls
    methodChannel.setMethodCallHandler(this);
  }

  /**
   * Runs on the executor, so onMethodCall replies success before the layer has actually been
   * cleared and refilled.
   */
  private void postClearAllAndAddBalloonPopups(final Object arguments) {
    executor.execute(() -> {
      clearAllAndAddBalloonPopups(arguments);
    });
  }

  private void postClearAllAndAddMarkers(final Object arguments) {
    executor.execute(() -> {
      clearAllAndAddMarkers(arguments);
    });
  }

  private void postClearAllAndAddPoints(final Object arguments) {
    executor.execute(() -> {
      clearAllAndAddPoints(arguments);
    });
  }

  /**
   * Pool sizes come from the core count. One core gives core 1 and max 1, two cores give core 1
   * and max 2, and three or more give core 2 and max 4. Keep-alive is 5000 ms and the queue size
   * is 100.
   */
  private void initExecutor() {
    int maxPoolSize = processors == 2 ? 2 : 1;
    int corePoolSize = 1;
    if (processors > 2) {
      corePoolSize = 2;
      maxPoolSize = 4;
    }
    int keepAliveTime = 5000;
    int queueSize = 100;
    executor = new TaskExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, queueSize);
  }

  /**
   * The null check lets both onDestroy and dispose call this, and only the first call deletes the
   * view.
   */
  private void releaseMapView() {
    if (mapView == null) {
      return;
    }
    mapView.delete();
    mapView = null;
  }

  /**
   * Creates and adds the border layer only once. Later calls reuse it and just clear its content,
   * so repeated border updates never stack extra layers on the map.
   */
  private void initBorderLayer() {
    if (borderLayer == null) {
      borderLayer = new BorderLayer(projection);
      mapView.getLayers().add(borderLayer.getLayer());
    } else {
      borderLayer.clear();
    }
  }

  /**
   * The anchor maps from Dart are passed straight to LocationLayer, which holds both the chevron
   * marker and the my-location marker used by onMethodCall.
   */
  private void initChevronLayer(Map<String, Double> chevronIconAnchor, Map<String, Double> chevronBubbleAnchor) {
    chevronLayer = new LocationLayer(projection, chevronIconAnchor, chevronBubbleAnchor);
    mapView.getLayers().add(chevronLayer.getLayer());
  }

  /**
   * Applies each MapOptions setting in turn. updateBaseMapStyle first runs here, and that call is
   * what makes tileLayer and tileDataSource non-null for the rest of the controller's life.
   */
  private void initMap() {
    updateRotateGestures();
    updateZoomRange();
    updatePadding();

    updateWatermarkPosition();

    updateBaseMapStyle();

    // The event listener gets the channel and the container's controls, so map events can be
    // reported back to Dart.
    mapView.setMapEventListener(new BMapEventListener(mapView, methodChannel, mapViewContainer.getControls()));
    // The border layer is created at startup only for a non-empty border string; otherwise it
    // stays null until an updateOptions call sets one.
    if (!StringUtils.isEmpty(mapOptions.getBorder())) {
      initBorderLayer();
      borderLayer.setBorder(mapOptions.getBorder());
    }

    // Apply the initial camera position
    updateCameraPosition(0);
  }

  /**
   * Bulk add, run on the executor. The layer index goes through String.valueOf, so an Integer or a
   * numeric string both parse. On a cluster layer with a positive cluster size the clustered
   * handler call is used; otherwise the plain one is used. skipOldBalloonPopups is passed through
   * unchanged. Example: three popups on layer 2 of type B_CLUSTER_LAYER with cluster size 40 end
   * as addClusteredBalloonPopups(list, 40, flag).
   */
  @SuppressWarnings({"unchecked"})
  private void addBalloonPopups(final Object arguments) {
    final Map<String, Object> data = (Map<String, Object>) arguments;
    final int layerIndex = Integer.parseInt(String.valueOf(data.get("layerIndex")));
    final List<Map<String, Object>>
        balloonPopupListInfo = (List<Map<String, Object>>) data.get("balloonPopupListInfo");
    final boolean skipOldBalloonPopups = (boolean) data.get("skipOldBalloonPopups");
    if (balloonPopupListInfo == null) {
      return;
    }
    final BalloonPopupHandler balloonPopupHandler =
        layerManager.getMapLayer(layerIndex).getBalloonPopupHandler();
    // Returns before any element is parsed when the layer has no popup handler.
    if (balloonPopupHandler == null) {
      return;
    }
    final List<BalloonPopup> balloonPopupList = new ArrayList<>();
    int clusterSize = 0;
    for (int i = 0; i < balloonPopupListInfo.size(); i++) {
      balloonPopupList.add(BalloonPopup.fromMap(balloonPopupListInfo.get(i)));
    }
    if (layerManager.getMapLayer(layerIndex).getType() == LayerType.B_CLUSTER_LAYER) {
      clusterSize =
          ((ClusterLayer) layerManager.getMapLayer(layerIndex).getLayer())
              .getClusterSize();
    }
    // An empty input list makes no handler call at all, so old popups are left untouched rather
    // than skipped or replaced.
    if (balloonPopupList.size() > 0) {
      if (clusterSize > 0) {
        balloonPopupHandler.addClusteredBalloonPopups(balloonPopupList, clusterSize, skipOldBalloonPopups);
      } else {
        balloonPopupHandler.addBalloonPopups(balloonPopupList, skipOldBalloonPopups);
      }
    }
    // Empties the built list and also the argument map and list received from the channel, so none
    // of them may be read after this call returns.
    balloonPopupList.clear();
    data.clear();
    balloonPopupListInfo.clear();
  }

  /**
   * Unlike markers, points and popups, lines have no skip flag and no cluster path. The handler is
   * looked up only when at least one line was parsed.
   */
  @SuppressWarnings({"unchecked"})
  private void addPolylines(final Object arguments) {
    final Map<String, Object> data = (Map<String, Object>) arguments;
    final int layerIndex = Integer.parseInt(String.valueOf(data.get("layerIndex")));
    final List<Map<String, Object>>
        lineListInfo = (List<Map<String, Object>>) data.get("lineListInfo");
    if (lineListInfo == null) {
      return;
    }
    final List<Polyline> lineList = new ArrayList<>();
    for (int i = 0; i < lineListInfo.size(); i++) {
      lineList.add(Polyline.fromMap(lineListInfo.get(i)));
    }
    if (lineList.size() != 0) {
      final LineHandler
          lineHandler = layerManager.getMapLayer(layerIndex).getLineHandler();
      if (lineHandler != null) {
        lineHandler.addLines(lineList);
      }
    }
    lineList.clear();
    data.clear();
    lineListInfo.clear();
  }

  /**
   * Follows the same steps as addBalloonPopups with the markerListInfo and skipOldMarkers keys.
   * Example: five markers on a vector layer leave clusterSize at 0, so addMarkers(list,
   * skipOldMarkers) is called.
   */
  @SuppressWarnings({"unchecked"})
  private void addMarkers(final Object arguments) {
    final Map<String, Object> data = (Map<String, Object>) arguments;
    final int layerIndex = Integer.parseInt(String.valueOf(data.get("layerIndex")));
    final List<Map<String, Object>>
        markerListInfo = (List<Map<String, Object>>) data.get("markerListInfo");
    final boolean skipOldMarkers = (boolean) data.get("skipOldMarkers");
    if (markerListInfo == null) {
      return;
    }
    final MarkerHandler
        markerHandler = layerManager.getMapLayer(layerIndex).getMarkerHandler();
    if (markerHandler == null) {
      return;
    }
    final List<Marker> markerList = new ArrayList<>();
    int clusterSize = 0;
    for (int i = 0; i < markerListInfo.size(); i++) {
      markerList.add(Marker.fromMap(markerListInfo.get(i)));
    }
    // Cluster size is read from the layer each call, so a change to the cluster layer takes effect
    // on the next bulk add.
    if (layerManager.getMapLayer(layerIndex).getType() == LayerType.B_CLUSTER_LAYER) {
      clusterSize =
          ((ClusterLayer) layerManager.getMapLayer(layerIndex).getLayer())
              .getClusterSize();
    }
    if (markerList.size() > 0) {
      if (clusterSize > 0) {
        markerHandler.addClusteredMarkers(markerList, clusterSize, skipOldMarkers);
      } else {
        markerHandler.addMarkers(markerList, skipOldMarkers);
      }
    }
    markerList.clear();
    data.clear();
    markerListInfo.clear();
  }

  /**
   * Same steps as addMarkers, using the pointListInfo and skipOldPoints keys and the layer's
   * PointHandler.
   */
  @SuppressWarnings({"unchecked"})
  private void addPoints(final Object arguments) {
    final Map<String, Object> data = (Map<String, Object>) arguments;
    final int layerIndex = Integer.parseInt(String.valueOf(data.get("layerIndex")));
    final List<Map<String, Object>>
        pointListInfo = (List<Map<String, Object>>) data.get("pointListInfo");
    final boolean skipOldPoints = (boolean) data.get("skipOldPoints");
    if (pointListInfo == null) {
      return;
    }
    final PointHandler
        pointHandler = layerManager.getMapLayer(layerIndex).getPointHandler();
    if (pointHandler == null) {
      return;
    }
    final List<PointElement> pointList = new ArrayList<>();
    int clusterSize = 0;
    for (int i = 0; i < pointListInfo.size(); i++) {
      pointList.add(PointElement.fromMap(pointListInfo.get(i)));
    }
    if (layerManager.getMapLayer(layerIndex).getType() == LayerType.B_CLUSTER_LAYER) {
      clusterSize =
          ((ClusterLayer) layerManager.getMapLayer(layerIndex).getLayer())
              .getClusterSize();
    }
    if (pointList.size() > 0) {
      if (clusterSize > 0) {
        pointHandler.addClusteredPoints(pointList, clusterSize, skipOldPoints);
      } else {
        pointHandler.addPoints(pointList, skipOldPoints);
      }
    }
    pointList.clear();
    data.clear();
    pointListInfo.clear();
  }

  /**
   * Same steps as addPolylines: no skip flag and no cluster path. The TextHandler is fetched only
   * after at least one TextElement was parsed.
   */
  @SuppressWarnings({"unchecked"})
  private void addTexts(final Object arguments) {
    final Map<String, Object> data = (Map<String, Object>) arguments;
    final int layerIndex = Integer.parseInt(String.valueOf(data.get("layerIndex")));
    final List<Map<String, Object>>
        textListInfo = (List<Map<String, Object>>) data.get("textListInfo");
    if (textListInfo == null) {
      return;
    }
    final List<TextElement> textList = new ArrayList<>();
    for (int i = 0; i < textListInfo.size(); i++) {
      textList.add(TextElement.fromMap(textListInfo.get(i)));
    }
    if (textList.size() != 0) {
      final TextHandler
          textHandler = layerManager.getMapLayer(layerIndex).getTextHandler();
      if (textHandler != null) {
        textHandler.addTexts(textList);
      }
    }
    textList.clear();
    data.clear();
    textListInfo.clear();
  }

  /**
   * Clears the layer first, even when no new list is sent, so a call without balloonPopupListInfo
   * just empties the layer. Only popups whose isVisible is true are added. The clustered call is
   * used for every layer type, with cluster size 0 outside cluster layers and skip always false.
   * Example: five entries with two hidden on a vector layer end as addClusteredBalloonPopups(three
   * popups, 0, false).
   */
  @SuppressWarnings({"unchecked"})
  private void clearAllAndAddBalloonPopups(final Object arguments) {
    final Map<String, Object> data = (Map<String, Object>) arguments;
    final int layerIndex = Integer.parseInt(String.valueOf(data.get("layerIndex")));
    final BalloonPopupHandler balloonPopupHandler =
        layerManager.getMapLayer(layerIndex).getBalloonPopupHandler();
    if (balloonPopupHandler != null) {
      balloonPopupHandler.clearAll();
    }
    final List<Map<String, Object>>
        balloonPopupListInfo = (List<Map<String, Object>>) data.get("balloonPopupListInfo");
    if (balloonPopupListInfo == null) {
      return;
    }
    final List<BalloonPopup> balloonPopupList = new ArrayList<>();
    int clusterSize = 0;
    for (int i = 0; i < balloonPopupListInfo.size(); i++) {
      final BalloonPopup balloonPopup = BalloonPopup.fromMap(balloonPopupListInfo.get(i));
      if (balloonPopup.isVisible()) {
        balloonPopupList.add(balloonPopup);
      }
    }
    if (layerManager.getMapLayer(layerIndex).getType() == LayerType.B_CLUSTER_LAYER) {
      clusterSize =
          ((ClusterLayer) layerManager.getMapLayer(layerIndex).getLayer())
              .getClusterSize();
    }
    // The handler is checked again here because the clearAll branch above does not return when the
    // handler is null.
    if (balloonPopupList.size() != 0 && balloonPopupHandler != null) {
      balloonPopupHandler.addClusteredBalloonPopups(balloonPopupList, clusterSize, false);
    }
    balloonPopupList.clear();
    data.clear();
    balloonPopupListInfo.clear();
  }

  /**
   * Same rules as clearAllAndAddBalloonPopups: clear first, keep only visible markers, then one
   * clustered add with skip false and a cluster size of 0 outside cluster layers.
   */
  @SuppressWarnings({"unchecked"})
  private void clearAllAndAddMarkers(final Object arguments) {
    final Map<String, Object> data = (Map<String, Object>) arguments;
    final int layerIndex = Integer.parseInt(String.valueOf(data.get("layerIndex")));
    final MarkerHandler
        markerHandler = layerManager.getMapLayer(layerIndex).getMarkerHandler();
    if (markerHandler != null) {
      markerHandler.clearAll();
    }
    final List<Map<String, Object>>
        markerListInfo = (List<Map<String, Object>>) data.get("markerListInfo");
    if (markerListInfo == null) {
      return;
    }
    final List<Marker> markerList = new ArrayList<>();
    int clusterSize = 0;
    for (int i = 0; i < markerListInfo.size(); i++) {
      final Marker marker = Marker.fromMap(markerListInfo.get(i));
      if (marker.isVisible()) {
        markerList.add(marker);
      }
    }
    if (layerManager.getMapLayer(layerIndex).getType() == LayerType.B_CLUSTER_LAYER) {
      clusterSize =
          ((ClusterLayer) layerManager.getMapLayer(layerIndex).getLayer())
              .getClusterSize();
    }
    if (markerList.size() != 0 && markerHandler != null) {
      markerHandler.addClusteredMarkers(markerList, clusterSize, false);
    }
    markerList.clear();
    data.clear();
    markerListInfo.clear();
  }

  /**
   * Same clear-then-add order as the marker version, but without a visibility filter.
   */
  @SuppressWarnings({"unchecked"})
  private void clearAllAndAddPoints(final Object arguments) {
    final Map<String, Object> data = (Map<String, Object>) arguments;
    final int layerIndex = Integer.parseInt(String.valueOf(data.get("layerIndex")));
    final PointHandler
        pointHandler = layerManager.getMapLayer(layerIndex).getPointHandler();
    if (pointHandler != null) {
      pointHandler.clearAll();
    }
    final List<Map<String, Object>>
        pointListInfo = (List<Map<String, Object>>) data.get("pointListInfo");
    if (pointListInfo == null) {
      return;
    }
    final List<PointElement> pointList = new ArrayList<>();
    int clusterSize = 0;
    // Every parsed point is added; there is no isVisible check here, unlike markers and balloon
    // popups.
    for (int i = 0; i < pointListInfo.size(); i++) {
      pointList.add(PointElement.fromMap(pointListInfo.get(i)));
    }
    if (layerManager.getMapLayer(layerIndex).getType() == LayerType.B_CLUSTER_LAYER) {
      clusterSize =
          ((ClusterLayer) layerManager.getMapLayer(layerIndex).getLayer())
              .getClusterSize();
    }
    if (pointList.size() != 0 && pointHandler != null) {
      pointHandler.addClusteredPoints(pointList, clusterSize, false);
    }
    pointList.clear();
    data.clear();
    pointListInfo.clear();
  }

  /**
   * mapType 1 selects the dark matter style and 2 the positron style, and any other value,
   * including 0, falls back to voyager.
   */
  private void updateBaseMapStyle() {
    final CartoBaseMapStyle style;
    switch (mapOptions.getMapType()) {
      case 1:
        style = CartoBaseMapStyle.CARTO_BASEMAP_STYLE_DARKMATTER;
        break;
      case 2:
        style = CartoBaseMapStyle.CARTO_BASEMAP_STYLE_POSITRON;
        break;
      default:
        style = CartoBaseMapStyle.CARTO_BASEMAP_STYLE_VOYAGER;
    }
    // Tears down the previous base layer before building a new one. On the first call from initMap
    // both fields are null and this block is skipped.
    if (tileDataSource != null && tileLayer != null) {
      mapView.getLayers().remove(tileLayer);
      tileDataSource.delete();
      tileLayer.delete();
    }
    // A fresh online source is created on every call, keyed by the API key taken from the options
    // at construction.
    tileDataSource = new CartoOnlineTileDataSource(apiKey);
    if (mapOptions.isOfflineMap()) {
      final DatabaseHelper dbHelper =
          new DatabaseHelper(context, pluginBinding);
      // Copies the database from the configured offline path to databaseName before the cache
      // source opens it.
      dbHelper.copyDatabase(mapOptions.getOfflineMapPath(), databaseName);

      String offlineCacheDatabasePath = new File(context.getFilesDir(), databaseName).getAbsolutePath();
      // Wraps the online source in a persistent cache stored in the app's files directory. The
      // wrapper itself is not kept in a field; only the inner online source is.
      PersistentCacheTileDataSource offlineTileDataSource = new PersistentCacheTileDataSource(tileDataSource, offlineCacheDatabasePath);
      tileLayer = new CartoVectorTileLayer(offlineTileDataSource, style);
    } else {
      tileLayer = new CartoVectorTileLayer(tileDataSource, style);
    }
    // Preloading is on and the update priority is fixed at 100 for every rebuilt base layer.
    tileLayer.setPreloading(true);
    tileLayer.setUpdatePriority(100);
    // The primary and fallback language get the same value from the options.
    tileLayer.setLanguage(mapOptions.getMapLanguage());
    tileLayer.setFallbackLanguage(mapOptions.getMapLanguage());

    // The enabled state is reapplied on every rebuild, so a style change keeps the mapEnabled
    // option in effect.
    mapView.setEnabled(mapOptions.isMapEnabled());
    mapView.getLayers().add(tileLayer);
  }

  /**
   * Does nothing when padding is null. Otherwise it reads the first four values as left, top,
   * right and bottom in dp.
   */
  private void updatePadding() {
    if (mapOptions.getPadding() != null) {
      final List<Double> padding = mapOptions.getPadding();
      setMapPadding(
          padding.get(0).floatValue(),
          padding.get(1).floatValue(),
          padding.get(2).floatValue(),
          padding.get(3).floatValue());
    }
  }

  private void updateRotateGestures() {
    mapView.getOptions().setRotatable(mapOptions.isRotateGesturesEnabled());
  }

  /**
   * Values go through String.valueOf, so numbers or numeric strings work: {minZoom: 3, maxZoom:
   * 18} becomes MapRange(3.0, 18.0). The same map is read again by animateToChevronLocation.
   */
  private void updateZoomRange() {
    final float minZoom = Float.parseFloat(String.valueOf((mapOptions.getMinMaxCameraZoom().get("minZoom"))));
    final float maxZoom = Float.parseFloat(String.valueOf((mapOptions.getMinMaxCameraZoom().get("maxZoom"))));
    mapView.getOptions().setZoomRange(new MapRange(minZoom, maxZoom));
  }

  /**
   * Maps the watermarkPosition option to alignment pairs: 1 gives (1, 1), 2 gives (-1, -1), 3
   * gives (1, -1), and any other value gives (-1, 1).
   */
  private void updateWatermarkPosition() {
    final int alignmentX;
    final int alignmentY;
    switch (mapOptions.getWatermarkPosition()) {
      case 1:
        alignmentX = 1;
        alignmentY = 1;
        break;
      case 2:
        alignmentX = -1;
        alignmentY = -1;
        break;
      case 3:
        alignmentX = 1;
        alignmentY = -1;
        break;
      default:
        alignmentX = -1;
        alignmentY = 1;
    }
    mapView.getOptions().setWatermarkAlignmentX(alignmentX);
    mapView.getOptions().setWatermarkAlignmentY(alignmentY);
  }

  /**
   * Converts dp to pixels by multiplying by density and truncating. At density 2.75, 16 dp becomes
   * 44 px and 10 dp becomes 27 px, since 27.5 is cut down.
   */
  private void setMapPadding(float left, float top, float right, float bottom) {
    if (mapView == null) {
      return;
    }
    mapView.setPadding(
        (int) (left * density),
        (int) (top * density),
        (int) (right * density),
        (int) (bottom * density));
  }

  /**
   * Applies each changed option by storing it in mapOptions and then running the matching update
   * step. Keys that are not listed are ignored. Control-related keys only mark a refresh, so
   * several of them in one call cause a single refreshControls at the end.
   */
  @SuppressWarnings({"unchecked"})
  private void updateOptions(final Map<String, Object> optionsToUpdate) {
    if (optionsToUpdate == null || optionsToUpdate.size() == 0) {
      return;
    }
    // Set by compassEnabled, addsOnMapButtonPosition and targetEnabled, the options drawn by the
    // container's controls rather than by the MapView.
    boolean handleRefresh = false;
    for (final Map.Entry<String, Object> option : optionsToUpdate.entrySet()) {
      final String key = option.getKey();
      final Object value = option.getValue();
      switch (key) {
        case "mapType":
          mapOptions.setMapType((Integer) value);
          // Rebuilds the whole base tile layer; the offlineMap key below takes the same path.
          updateBaseMapStyle();
          break;
        case "padding":
          mapOptions.setPadding((List) value);
          updatePadding();
          break;
        case "compassEnabled":
          mapOptions.setCompassEnabled((Boolean) value);
          handleRefresh = true;
          break;
        case "rotateGesturesEnabled":
          mapOptions.setRotateGesturesEnabled((Boolean) value);
          updateRotateGestures();
          break;
        case "minMaxCameraZoom":
          mapOptions.setMinMaxCameraZoom((Map) value);
          updateZoomRange();
          break;
        case "offlineMap":
          mapOptions.setOfflineMap((Boolean) value);
          updateBaseMapStyle();
          break;
        case "mapLanguage":
          mapOptions.setMapLanguage((String) value);
          // The language is changed in place without rebuilding the tile layer. Because it is also
          // stored in mapOptions, a later style rebuild applies it again.
          if (tileLayer != null) {
            tileLayer.setLanguage(mapOptions.getMapLanguage());
            tileLayer.setFallbackLanguage(mapOptions.getMapLanguage());
          }
          break;
        case "mapEnabled":
          mapOptions.setMapEnabled((Boolean) value);
          mapView.setEnabled(mapOptions.isMapEnabled());
          break;
        case "watermarkPosition":
          mapOptions.setWatermarkPosition((Integer) value);
          updateWatermarkPosition();
          break;
        case "addsOnMapButtonPosition":
          mapOptions.setAddsOnMapButtonPosition((Integer) value);
          handleRefresh = true;
          break;
        case "targetEnabled":
          mapOptions.setTargetEnabled((Boolean) value);
          handleRefresh = true;
          break;
        case "border":
          // Unlike initMap, this path creates or clears the border layer even for an empty string,
          // then passes that string to setBorder.
          mapOptions.setBorder((String) value);
          initBorderLayer();
          borderLayer.setBorder(mapOptions.getBorder());
          break;
        default:
          break;
      }
    }
    // Runs once after all entries have been applied, so the controls see every option change made
    // in this call.
    if (handleRefresh) {
      mapViewContainer.refreshControls();
    }
  }

  /**
   * Each post wrapper hands its worker to the executor and returns at once. onMethodCall then
   * replies success, so Dart learns only that the task was handed over, not that elements are on
   * the map.
   */
  private void postAddBalloonPopups(final Object arguments) {
    executor.execute(() -> {
      addBalloonPopups(arguments);
    });
  }

  private void postAddPolylines(final Object arguments) {
    executor.execute(() -> {
      addPolylines(arguments);
    });
  }

  private void postAddMarkers(final Object arguments) {
    executor.execute(() -> {
      addMarkers(arguments);
    });
  }

  private void postAddPoints(final Object arguments) {
    executor.execute(() -> {
      addPoints(arguments);
    });
  }

  private void postAddTexts(final Object arguments) {
    executor.execute(() -> {
      addTexts(arguments);
    });
  }

  /**
   * cameraUpdate is a list whose first entry names the update and whose later entries hold its
   * arguments. durationSeconds applies to each animated step. The bearing, tilt, target and
   * full-position branches also write into cameraState, while zoomIn, zoomOut and zoomTo change
   * only the view.
   */
  @SuppressWarnings({"unchecked"})
  private void animateCamera(final Map<String, Object> animation) {
    final List<Object> cameraUpdate = (List<Object>) animation.get("cameraUpdate");
    if (cameraUpdate == null) {
      return;
    }
    final float durationSeconds = Float.parseFloat(String.valueOf((animation.get("durationSeconds"))));
    switch (String.valueOf(cameraUpdate.get(0))) {
      case "zoomIn":
        // Relative zoom: zoomIn adds one level and zoomOut below removes one, animated over the
        // given duration.
        mapView.zoom(1.0f, durationSeconds);
        break;
      case "zoomOut":
        mapView.zoom(-1.0f, durationSeconds);
        break;
      case "zoomTo":
        mapView.setZoom(Float.parseFloat(String.valueOf(cameraUpdate.get(1))), durationSeconds);
        break;
      case "bearingTo":
        cameraState.setBearing(Float.parseFloat(String.valueOf(cameraUpdate.get(1))));
        mapView.setMapRotation(cameraState.getBearing(), durationSeconds);
        break;
      case "tiltTo":
        final float tilt = Float.parseFloat(String.valueOf(cameraUpdate.get(1)));
        cameraState.setTilt(tilt);
        mapView.setTilt(tilt, durationSeconds);
        break;
      case "newTarget":
        final Map<String, Object> newCameraTarget = (Map<String, Object>) cameraUpdate.get(1);
        // Returns without moving when there is no stored camera state or no target map.
        if (cameraState == null || newCameraTarget == null) {
          return;
        }
        cameraState.setLatitude(Float.parseFloat(String.valueOf(newCameraTarget.get("latitude"))));
        cameraState.setLongitude(
            Float.parseFloat(String.valueOf(newCameraTarget.get("longitude"))));
        // MapPos takes longitude first: latitude 21.0 and longitude 105.8 become MapPos(105.8,
        // 21.0) in WGS84 before projection into map coordinates.
        final MapPos targetLatLng =
            projection.fromWgs84(new MapPos(cameraState.getLongitude(), cameraState.getLatitude()));
        mapView.setFocusPos(targetLatLng, durationSeconds);
        break;
      case "newTargetZoom":
        final Map<String, Object> target = (Map<String, Object>) cameraUpdate.get(1);
        final float zoom = Float.parseFloat(String.valueOf(cameraUpdate.get(2)));
        if (cameraState == null || target == null) {
          return;
        }
        cameraState.setLatitude(Float.parseFloat(String.valueOf(target.get("latitude"))));
        cameraState.setLongitude(Float.parseFloat(String.valueOf(target.get("longitude"))));
        final MapPos zoomTargetLatLng =
            projection.fromWgs84(new MapPos(cameraState.getLongitude(), cameraState.getLatitude()));
        // Focus and zoom are started together with the same duration, so both animate at once.
        mapView.setFocusPos(zoomTargetLatLng, durationSeconds);
        mapView.setZoom(zoom, durationSeconds);
        break;
      case "newBCameraPosition":
        final Map<String, Object> bCameraPosition = (Map<String, Object>) cameraUpdate.get(1);
        if (bCameraPosition == null) {
          return;
        }
        final Map<String, Object> newTarget = (Map<String, Object>) bCameraPosition.get("target");
        if (cameraState == null || newTarget == null) {
          return;
        }
        cameraState.setBearing(
            Float.parseFloat(String.valueOf(bCameraPosition.get("bearing"))));
        cameraState.setTilt(
            Float.parseFloat(String.valueOf(bCameraPosition.get("tilt"))));
        cameraState.setZoom(Float.parseFloat(String.valueOf(bCameraPosition.get("zoom"))));
        cameraState.setLatitude(Float.parseFloat(String.valueOf(newTarget.get("latitude"))));
        cameraState.setLongitude(
            Float.parseFloat(String.valueOf(newTarget.get("longitude"))));
        // All five fields are stored first, so updateCameraPosition applies one consistent camera
        // in a single animated step.
        updateCameraPosition(durationSeconds);
        break;
      case "moveMapToFitBounds":
        // latlngbounds
        final List<Map<String, Double>> cameraUpdateBounds = (List<Map<String, Double>>) cameraUpdate.get(1);
        // Argument order in the list: 1 bounds points, 2 left/right padding flag, 3 top/bottom
        // padding flag, 4 tab padding flag, 5 rotation in degrees.
        final boolean paddingLeftRight = (boolean) cameraUpdate.get(2);
        final boolean paddingTopBottom = (boolean) cameraUpdate.get(3);
        final boolean addTabPadding = (boolean) cameraUpdate.get(4);
        final float rotate = Float.parseFloat(String.valueOf(cameraUpdate.get(5)));
        zoomToBounds(cameraUpdateBounds, paddingLeftRight, paddingTopBottom, addTabPadding, durationSeconds);
        // Rotation is set after the fit with zero duration, so it snaps at once while the fit
        // animates over durationSeconds.
        mapView.setMapRotation(rotate, 0f);
        break;
      default:
        break;
    }
  }

  /**
   * Zooms to the configured maxZoom centred on the chevron marker's current position and resets
   * rotation to 0, both over 1 second. maxZoom is read the same way updateZoomRange reads it, so
   * both follow minMaxCameraZoom.
   */
  private void animateToChevronLocation() {
    final MapPos point = chevronLayer.getChevronMarker().getPosition();
    final float maxZoom = Float.parseFloat(String.valueOf((mapOptions.getMinMaxCameraZoom().get("maxZoom"))));
    mapView.setZoom(maxZoom, point, 1f);
    mapView.setMapRotation(0, 1f);
  }

  /**
   * Negative durations are clamped to 0, which makes the move instant. Zoom, focus, rotation and
   * tilt are each taken from cameraState and use the same duration.
   */
  private void updateCameraPosition(final float durationSeconds) {
    float duration = durationSeconds;
    if (duration < 0) duration = 0;
    final MapPos targetLatLng =
        projection.fromWgs84(new MapPos(cameraState.getLongitude(), cameraState.getLatitude()));
    mapView.setZoom(cameraState.getZoom(), duration);
    mapView.setFocusPos(targetLatLng, duration);
    mapView.setMapRotation(cameraState.getBearing(), duration);
    mapView.setTilt(cameraState.getTilt(), duration);
  }

  // latlng objects must be a value
  private void zoomToBounds(
      final List<Map<String, Double>> latLngList,
      final boolean paddingLeftRight,
      final boolean paddingTopBottom,
      boolean addTabPadding,
      final float durationTime) {
    // Returns for a null or empty list. Otherwise it starts the box at the first point and widens
    // it with each other point. Points (10, 20), (12, 18) and (11, 25) as (latitude, longitude)
    // give south 10, north 12, west 18 and east 25.
    if (latLngList == null || latLngList.size() == 0) {
      return;
    }
    double northLatitude;
    double southLatitude;
    double eastLongitude;
    double westLongitude;
    final int length = latLngList.size();
    southLatitude = latLngList.get(0).get("latitude");
    westLongitude = latLngList.get(0).get("longitude");
    northLatitude = latLngList.get(0).get("latitude");
    eastLongitude = latLngList.get(0).get("longitude");
    for (int k = 1; k < length; k++) {
      final Map<String, Double> latLngItem = latLngList.get(k);
      southLatitude = Math.min(latLngItem.get("latitude"), southLatitude);
      westLongitude = Math.min(latLngItem.get("longitude"), westLongitude);
      northLatitude = Math.max(latLngItem.get("latitude"), northLatitude);
      eastLongitude = Math.max(latLngItem.get("longitude"), eastLongitude);
    }

    final int mapWidth = mapView.getWidth();
    final int mapHeight = mapView.getHeight();

    // The corners are south-west and north-east, each projected from WGS84 with a z of 0.1.
    final MapBounds bounds =
        new MapBounds(
            projection.fromWgs84(new MapPos(westLongitude, southLatitude, 0.1f)),
            projection.fromWgs84(new MapPos(eastLongitude, northLatitude, 0.1f)));

    // The box is fitted into a screen rectangle spanning 10% to 90% of the width and 30% to 62% of
    // the height. On a 1000 x 2000 view that is (100, 600) to (900, 1240).
    final ScreenBounds screenBounds =
        new ScreenBounds(
            new ScreenPos((int) (mapWidth * 0.1), (int) (mapHeight * 0.3)),
            new ScreenPos((int) (mapWidth * 0.9), (int) (mapHeight * 0.62)));

    mapView.moveToFitBounds(bounds, screenBounds, paddingLeftRight, paddingTopBottom, addTabPadding, durationTime);
  }

  /**
   * Used by the activity callbacks to ignore events from any activity other than the one bound
   * through activityProvider.
   */
  public int getActivityHash() {
    return getActivity().hashCode();
  }

  public Activity getActivity() {
    return activityProvider.getActivity();
  }

  public Application getApplication() {
    return getActivity().getApplication();
  }

  /**
   * The same messenger serves the method channel created in the constructor.
   */
  public BinaryMessenger getBinaryMessenger() {
    return pluginBinding.getBinaryMessenger();
  }

  /**
   * Brings the MapView to the host activity's current state and then subscribes for future
   * changes. A paused or stopped activity gets onResume followed by onPause, leaving the view
   * paused. Created, started and destroyed states do nothing, and any other value throws. With a
   * Lifecycle the controller observes it; otherwise it falls back to application-wide activity
   * callbacks filtered by getActivityHash.
   */
  void registerCallbacks() {
    switch (activityState.get()) {
      case BMapPlugin.RESUMED:
        // Resume
        mapView.onResume();
        break;
      case BMapPlugin.PAUSED:
      case BMapPlugin.STOPPED:
        mapView.onResume();
        mapView.onPause();
        break;
      case BMapPlugin.CREATED:
      case BMapPlugin.STARTED:
      case BMapPlugin.DESTROYED:
        // nop
        break;
      default:
        throw new IllegalArgumentException(
            "Cannot interpret " + activityState.get() + " as an activity state");
    }
    if (lifecycle != null) {
      lifecycle.addObserver(this);
    } else {
      getApplication().registerActivityLifecycleCallbacks(this);
    }
  }

  /**
   * The Lifecycle path resumes the map view on create, not only on resume.
   */
  @Override
  public void onCreate(LifecycleOwner owner) {
    if (disposed) {
      return;
    }
    mapView.onResume();
  }

  /**
   * The disposed flag is set first, so a second dispose, and any lifecycle callback or method call
   * arriving during teardown, returns early. Dart is told map#disposed before the handler is
   * detached. The executor is shut down before layers and the view are deleted. At the end the
   * observer and the application callbacks are both removed, whichever path registerCallbacks
   * used.
   */
  @Override
  public void dispose() {
    if (disposed) {
      return;
    }
    disposed = true;
    methodChannel.invokeMethod("map#disposed", null, null);
    executor.shutdown();
    // Safe to dereference without a check, because updateBaseMapStyle assigns both fields during
    // construction and never sets them back to null.
    tileLayer.delete();
    tileDataSource.delete();
    methodChannel.setMethodCallHandler(null);
    chevronLayer.dispose();
    layerManager.removeAllLayers();
    releaseMapView();
    mapViewContainer.dispose();
    if (borderLayer != null) {
      borderLayer.dispose();
    }
    if (lifecycle != null) {
      lifecycle.removeObserver(this);
    }
    getApplication().unregisterActivityLifecycleCallbacks(this);
  }

  /**
   * Left empty: pausing through a Lifecycle leaves the map view running, and only the
   * activity-callback path calls mapView.onPause.
   */
  @Override
  public void onPause(LifecycleOwner owner) {}

  /**
   * Resumes the native map when the observed lifecycle resumes.
   */
  @Override
  public void onResume(LifecycleOwner owner) {
    if (disposed) {
      return;
    }
    mapView.onResume();
  }

  @Override
  public void onFlutterViewAttached(View flutterView) {
    PlatformView.super.onFlutterViewAttached(flutterView);
  }

  @Override
  public void onFlutterViewDetached() {
    PlatformView.super.onFlutterViewDetached();
  }

  /**
   * Returns the view supplied by MapViewContainer, built from mapView and the options, rather than
   * mapView itself.
   */
  @Override
  public View getView() {
    return mapViewContainer.getView();
  }

  @Override
  public void onInputConnectionLocked() {
    PlatformView.super.onInputConnectionLocked();
  }

  @Override
  public void onInputConnectionUnlocked() {
    PlatformView.super.onInputConnectionUnlocked();
  }

  /**
   * Only the guard runs. The created, save-state, started and stopped events need no map action in
   * this class.
   */
  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (disposed || activity.hashCode() != getActivityHash()) {
      return;
    }
  }

  /**
   * Deletes the native map when the bound activity is destroyed.
   */
  @Override
  public void onActivityDestroyed(Activity activity) {
    if (disposed || activity.hashCode() != getActivityHash()) {
      return;
    }

    mapView.delete();
  }

  /**
   * Pauses rendering only for the bound activity, on the application-callback path.
   */
  @Override
  public void onActivityPaused(Activity activity) {
    if (disposed || activity.hashCode() != getActivityHash()) {
      return;
    }
    mapView.onPause();
  }

  /**
   * Resumes rendering only for the bound activity.
   */
  @Override
  public void onActivityResumed(Activity activity) {
    if (disposed || activity.hashCode() != getActivityHash()) {
      return;
    }
    mapView.onResume();
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    if (disposed || activity.hashCode() != getActivityHash()) {
      return;
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (disposed || activity.hashCode() != getActivityHash()) {
      return;
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    if (disposed || activity.hashCode() != getActivityHash()) {
      return;
    }
  }

  /**
   * Goes through releaseMapView, so a later dispose finds mapView null and does not delete it
   * twice.
   */
  @Override
  public void onDestroy(LifecycleOwner owner) {
    if (disposed) {
      return;
    }
    releaseMapView();
  }

  /**
   * Cases that reply themselves end with return. Cases that end with break fall through to the
   * shared result.success(null) at the bottom, and unknown methods get notImplemented. Everything
   * except the post* cases runs on the calling thread.
   */
  @Override
  @SuppressWarnings({"unchecked"})
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (disposed) {
      return;
    }
    switch (call.method) {
      case "map#getZoomLevel":
        // The value read from the view is also stored in cameraState, so a later
        // newBCameraPosition or updateCameraPosition starts from it.
        float zoomLevel = mapView.getZoom();
        cameraState.setZoom(zoomLevel);
        result.success(zoomLevel);
        return;
      case "map#getMapRotation":
        result.success(mapView.getMapRotation());
        return;
      case "map#updateMyLocation":
        Map<String, Object> newLocation = (Map<String, Object>) call.arguments();
        // Coordinates must arrive as Double and are narrowed to float before reaching the marker.
        final float latitude = ((Double) newLocation.get("latitude")).floatValue();
        final float longitude = ((Double) newLocation.get("longitude")).floatValue();
        chevronLayer.getMyLocationMarker().setLocation(latitude, longitude);
        // Both coordinates non-zero show the marker, and both zero hide it. If exactly one is
        // zero, for example (0, 105.8), the location is still set but visibility stays as it was.
        if (latitude != 0 && longitude != 0) {
          if (!chevronLayer.getMyLocationMarker().isVisible()) {
            chevronLayer.getMyLocationMarker().setVisible(true);
          }
        } else if (latitude == 0 && longitude == 0) {
          chevronLayer.getMyLocationMarker().setVisible(false);
        }
        break;
      case "map#updateChevronLocation":
        Map<String, Object> newChevronLocation = (Map<String, Object>) call.arguments();
        final float chevronLatitude = ((Double) newChevronLocation.get("latitude")).floatValue();
        final float chevronLongitude = ((Double) newChevronLocation.get("longitude")).floatValue();
        chevronLayer.getChevronMarker().setLocation(chevronLatitude, chevronLongitude);
        // Same rule as the my-location marker, except that a shown chevron also triggers
        // animateToChevronLocation to zoom and centre on it.
        if (chevronLatitude != 0 && chevronLongitude != 0) {
          if (!chevronLayer.getChevronMarker().isVisible()) {
            chevronLayer.getChevronMarker().setVisible(true);
          }
          animateToChevronLocation();
        } else if (chevronLatitude == 0 && chevronLongitude == 0) {
          chevronLayer.getChevronMarker().setVisible(false);
        }
        break;
      case "map#waitForMap":
        // Success is sent only while mapView is set; the case returns in either case, so it never
        // reaches the shared reply.
        if (mapView != null) {
          result.success(null);
        }
        return;
      case "map#panMapXY":
        // Pans by a two-component vector over durationSeconds; x, y and durationSeconds must each
        // arrive as Double.
        Map<String, Object> cameraUpdateXY = (Map<String, Object>) call.arguments();
        mapView.pan(
            new MapVec(
                ((Double) cameraUpdateXY.get("x")),
                ((Double) cameraUpdateXY.get("y"))),
            ((Double) cameraUpdateXY.get("durationSeconds")).floatValue()
        );
        break;
      case "map#moveMapXY":
        Map<String, Object> moveMapXY = (Map<String, Object>) call.arguments();
        // Sets the view's own X and Y position rather than moving the map focus.
        mapView.setX(((Double) moveMapXY.get("x")).floatValue());
        mapView.setY(((Double) moveMapXY.get("y")).floatValue());
        break;
      case "map#panMapXYZ":
        Map<String, Object> cameraUpdateXYZ = (Map<String, Object>) call.arguments();
        // Three-component variant of panMapXY, taking z from the same argument map.
        mapView.pan(
            new MapVec(
                ((Double) cameraUpdateXYZ.get("x")),
                ((Double) cameraUpdateXYZ.get("y")),
                ((Double) cameraUpdateXYZ.get("z"))
            ),
            ((Double) cameraUpdateXYZ.get("durationSeconds")).floatValue()
        );
        break;
      // Answers with the DPI reported by the map options.
      case "map#getMapDPI":
        result.success(mapView.getOptions().getDPI());
        return;
      case "map#setMapPadding":
        // Expects a list of at least four Doubles in dp, ordered left, top, right, bottom. Unlike
        // the padding option, this value is not stored in mapOptions.
        List<Double> leftTopRightBottom = (List<Double>) call.arguments();
        setMapPadding(
            leftTopRightBottom.get(0).floatValue(),
            leftTopRightBottom.get(1).floatValue(),
            leftTopRightBottom.get(2).floatValue(),
            leftTopRightBottom.get(3).floatValue());
        break;
      case "map#updateOptions":
        updateOptions((Map<String, Object>) call.arguments());
        break;
      case "map#camera#animate":
        animateCamera((Map<String, Object>) call.arguments());
        break;
      // layerTypeIndex 0 builds a vector layer, 1 a cluster layer and 2 a raster layer, all from
      // the nested layerData map, before LayerManager inserts it at layerIndex.
      case "map#layers#addLayer":
        Map<String, Object> layerData = (Map<String, Object>) call.arguments();
        final int index = Integer.parseInt(String.valueOf(layerData.get("layerIndex")));
        final int typeIndex = Integer.parseInt(String.valueOf(layerData.get("layerTypeIndex")));
        Map<String, Object> mainLayerData = (Map<String, Object>) layerData.get("layerData");
        BaseLayer layer;
        switch (typeIndex) {
          case 0:
            layer = VectorLayer.fromMap(mainLayerData);
            break;
          case 1:
            layer = ClusterLayer.fromMap(mainLayerData);
            break;
          case 2:
            layer = RasterLayer.fromMap(mainLayerData);
            break;
          default:
            // An unknown type replies null right here and returns, so no layer is touched and the
            // shared reply is not sent a second time.
            result.success(null);
            return;
        }
        // A layer that fromMap could not build is skipped, and the call still gets the shared
        // success reply.
        if (layer == null) {
          break;
        }
        layerManager.addLayer(index, layer);
        break;
      case "map#layers#removeLayer":
        // The argument is the bare layer index rather than a map.
        final int removeLayerIndex = Integer.parseInt(String.valueOf(call.arguments));
        layerManager.removeLayer(removeLayerIndex);
        break;
      case "map#layers#removeAllLayers":
        layerManager.removeAllLayers();
        break;
      case "map#layers#setStatus":
        Map<String, Object> layerSetStatus = (Map<String, Object>) call.arguments();
        final int layerIndex = Integer.parseInt(String.valueOf(layerSetStatus.get("layerIndex")));
        // The status flag goes straight to the layer found at layerIndex.
        final boolean layerStatus = (boolean) layerSetStatus.get("layerStatus");
        layerManager.getMapLayer(layerIndex).setStatus(layerStatus);
        break;
      case "map#points#addPoints":
        // Bulk point load, answered before the executor has done the work.
        postAddPoints(call.arguments);
        break;
      case "map#points#addOrUpdateOnePoint":
        // Single-element updates run synchronously on the calling thread, unlike the bulk adds. A
        // null element from fromMap or a layer without a point handler results in no change.
        Map<String, Object> addOrUpdateOnePointData = (Map<String, Object>) call.arguments;
        final int addOrUpdateOnePointLayer =
            Integer.parseInt(String.valueOf(addOrUpdateOnePointData.get("layerIndex")));
        final PointElement addOrUpdateOnePoint =
            PointElement.fromMap(
                (Map<String, Object>) addOrUpdateOnePointData.get("pointInfo"));
        if (addOrUpdateOnePoint != null) {
          final PointHandler
              addOrUpdateOnePointHandler =
              layerManager.getMapLayer(addOrUpdateOnePointLayer).getPointHandler();
          if (addOrUpdateOnePointHandler != null) {
            addOrUpdateOnePointHandler.addOrUpdatePoint(addOrUpdateOnePoint);
          }
        }
        break;
      case "map#points#clearAll":
        // Clear calls take the bare layer index as their argument.
        final int clearPointsLayerIndex = Integer.parseInt(String.valueOf(call.arguments));
        final PointHandler
            pointHandler = layerManager.getMapLayer(clearPointsLayerIndex).getPointHandler();
        if (pointHandler != null) {
          pointHandler.clearAll();
        }
        break;
      case "map#points#clearByMetaKey":
        Map<String, Object> clearPointsData = (Map<String, Object>) call.arguments;
        final int clearPointsByMetaKeyMapLayer =
            Integer.parseInt(String.valueOf(clearPointsData.get("layerIndex")));
        // String.valueOf turns a missing metaKey into the text "null", and that text is what gets
        // passed on.
        final String pointMetaKey =
            String.valueOf(clearPointsData.get("metaKey"));
        final PointHandler
            clearPointsByMetaKeyHandler =
            layerManager.getMapLayer(clearPointsByMetaKeyMapLayer).getPointHandler();
        if (clearPointsByMetaKeyHandler != null) {
          clearPointsByMetaKeyHandler.clearByMetaKey(pointMetaKey);
        }
        break;
      case "map#points#clearAllAndAddNewPoints":
        // Clear-then-add of points, done on the executor.
        postClearAllAndAddPoints(call.arguments);
        break;
      case "map#markers#addMarkers":
        postAddMarkers(call.arguments);
        break;
      case "map#markers#addOrUpdateOneMarker":
        // Same synchronous single-update flow as points, using markerInfo and the layer's
        // MarkerHandler.
        Map<String, Object> addOrUpdateOneMarkerData = (Map<String, Object>) call.arguments;
        final int addOrUpdateOneMarkerLayer =
            Integer.parseInt(String.valueOf(addOrUpdateOneMarkerData.get("layerIndex")));
        final Marker addOrUpdateOneMarker =
            Marker.fromMap(
                (Map<String, Object>) addOrUpdateOneMarkerData.get("markerInfo"));
        if (addOrUpdateOneMarker != null) {
          final MarkerHandler
              addOrUpdateOneMarkerHandler =
              layerManager.getMapLayer(addOrUpdateOneMarkerLayer).getMarkerHandler();
          if (addOrUpdateOneMarkerHandler != null) {
            addOrUpdateOneMarkerHandler.addOrUpdateMarker(addOrUpdateOneMarker);
          }
        }
        break;
      case "map#markers#clearAll":
        // Clears markers synchronously, unlike clearAllAndAddNewMarkers, which runs on the
        // executor.
        final int clearMarkersLayerIndex = Integer.parseInt(String.valueOf(call.arguments));
        final MarkerHandler
            markerHandler = layerManager.getMapLayer(clearMarkersLayerIndex).getMarkerHandler();
        if (markerHandler != null) {
          markerHandler.clearAll();
        }
        break;
      case "map#markers#clearAllAndAddNewMarkers":
        postClearAllAndAddMarkers(call.arguments);
        break;
      case "map#markers#clearByMetaKey":
        Map<String, Object> clearMarkersData = (Map<String, Object>) call.arguments;
        final int clearMarkersByMetaKeyMapLayer =
            Integer.parseInt(String.valueOf(clearMarkersData.get("layerIndex")));
        // As with points, a missing metaKey becomes the text "null".
        final String metaKey =
            String.valueOf(clearMarkersData.get("metaKey"));
        final MarkerHandler
            clearMarkersByMetaKeyHandler =
            layerManager.getMapLayer(clearMarkersByMetaKeyMapLayer).getMarkerHandler();
        if (clearMarkersByMetaKeyHandler != null) {
          clearMarkersByMetaKeyHandler.clearByMetaKey(metaKey);
        }
        break;
      case "map#lines#addLines":
        // Bulk line load; there is no clear-and-add variant for lines.
        postAddPolylines(call.arguments);
        break;
      case "map#lines#addOrUpdateOneLine":
        // Synchronous single-line update through the layer's LineHandler, keyed by lineInfo.
        Map<String, Object> addOrUpdateOneLineData = (Map<String, Object>) call.arguments;
        final int addOrUpdateOneLineLayer =
            Integer.parseInt(String.valueOf(addOrUpdateOneLineData.get("layerIndex")));
        final Polyline addOrUpdateOneLine =
            Polyline.fromMap(
                (Map<String, Object>) addOrUpdateOneLineData.get("lineInfo"));
        if (addOrUpdateOneLine != null) {
          final LineHandler
              addOrUpdateOneLineHandler =
              layerManager.getMapLayer(addOrUpdateOneLineLayer).getLineHandler();
          if (addOrUpdateOneLineHandler != null) {
            addOrUpdateOneLineHandler.addOrUpdateLine(addOrUpdateOneLine);
          }
        }
        break;
      case "map#lines#clearAll":
        final int clearLinesLayerIndex = Integer.parseInt(String.valueOf(call.arguments));
        final LineHandler
            linesHandler = layerManager.getMapLayer(clearLinesLayerIndex).getLineHandler();
        if (linesHandler != null) {
          linesHandler.clearAll();
        }
        break;
      case "map#lines#clearByMetaKey":
        Map<String, Object> clearLinesData = (Map<String, Object>) call.arguments;
        final int clearLinesByMetaKeyMapLayer =
            Integer.parseInt(String.valueOf(clearLinesData.get("layerIndex")));
        // A missing metaKey becomes the text "null" here too.
        final String lineMetaKey =
            String.valueOf(clearLinesData.get("metaKey"));
        final LineHandler
            clearLinesByMetaKeyHandler =
            layerManager.getMapLayer(clearLinesByMetaKeyMapLayer).getLineHandler();
        if (clearLinesByMetaKeyHandler != null) {
          clearLinesByMetaKeyHandler.clearByMetaKey(lineMetaKey);
        }
        break;
      case "map#texts#addTexts":
        // Bulk text load; like lines, texts have no clear-and-add variant.
        postAddTexts(call.arguments);
        break;
      case "map#texts#addOrUpdateOneText":
        // Synchronous single-text update through the layer's TextHandler, keyed by textInfo.
        Map<String, Object> addOrUpdateOneTextData = (Map<String, Object>) call.arguments;
        final int addOrUpdateOneTextMapLayer =
            Integer.parseInt(String.valueOf(addOrUpdateOneTextData.get("layerIndex")));
        final TextElement addOrUpdateOneText =
            TextElement.fromMap(
                (Map<String, Object>) addOrUpdateOneTextData.get("textInfo"));
        if (addOrUpdateOneText != null) {
          final TextHandler
              addOrUpdateOneTextHandler =
              layerManager.getMapLayer(addOrUpdateOneTextMapLayer).getTextHandler();
          if (addOrUpdateOneTextHandler != null) {
            addOrUpdateOneTextHandler.addOrUpdateText(addOrUpdateOneText);
          }
        }
        break;
      case "map#texts#clearAll":
        final int clearTextsLayerIndex = Integer.parseInt(String.valueOf(call.arguments));
        final TextHandler
            textHandler = layerManager.getMapLayer(clearTextsLayerIndex).getTextHandler();
        if (textHandler != null) {
          textHandler.clearAll();
        }
        break;
      case "map#texts#clearByMetaKey":
        Map<String, Object> clearTextsData = (Map<String, Object>) call.arguments;
        final int clearTextsByMetaKeyMapLayer =
            Integer.parseInt(String.valueOf(clearTextsData.get("layerIndex")));
        // A missing metaKey becomes the text "null".
        final String textMetaKey =
            String.valueOf(clearTextsData.get("metaKey"));
        final TextHandler
            clearTextsByMetaKeyHandler =
            layerManager.getMapLayer(clearTextsByMetaKeyMapLayer).getTextHandler();
        if (clearTextsByMetaKeyHandler != null) {
          clearTextsByMetaKeyHandler.clearByMetaKey(textMetaKey);
        }
        break;
      case "map#balloonPopups#addBalloonPopups":
        // Bulk popup load on the executor.
        postAddBalloonPopups(call.arguments);
        break;
      case "map#balloonPopups#addOrUpdateOneBalloonPopup":
        // Synchronous single-popup update through the layer's BalloonPopupHandler, keyed by
        // balloonPopupInfo.
        Map<String, Object> addOrUpdateOneBalloonPopupData = (Map<String, Object>) call.arguments;
        final int balloonPopupLayerIndex =
            Integer.parseInt(String.valueOf(addOrUpdateOneBalloonPopupData.get("layerIndex")));
        final BalloonPopup balloonPopup =
            BalloonPopup.fromMap(
                (Map<String, Object>) addOrUpdateOneBalloonPopupData.get("balloonPopupInfo"));
        if (balloonPopup != null) {
          final BalloonPopupHandler
              balloonPopupHandler =
              layerManager.getMapLayer(balloonPopupLayerIndex).getBalloonPopupHandler();
          if (balloonPopupHandler != null) {
            balloonPopupHandler.addOrUpdateBalloonPopup(balloonPopup);
          }
        }
        break;
      case "map#balloonPopups#clearAllAndAddNewBalloonPopups":
        // Clear-then-add of popups on the executor; only visible popups are kept.
        postClearAllAndAddBalloonPopups(call.arguments);
        break;
      case "map#balloonPopups#clearAll":
        final int clearBalloonPopupsLayerIndex =
            Integer.parseInt(String.valueOf(call.arguments));
        final BalloonPopupHandler
            balloonPopupHandler =
            layerManager.getMapLayer(clearBalloonPopupsLayerIndex).getBalloonPopupHandler();
        if (balloonPopupHandler != null) {
          balloonPopupHandler.clearAll();
        }
        break;
      case "map#balloonPopups#clearByMetaKey":
        Map<String, Object> clearBalloonPopupsData =
            (Map<String, Object>) call.arguments;
        final int clearBalloonPopupsByMetaKeyMapLayer =
            Integer.parseInt(String.valueOf(clearBalloonPopupsData.get("layerIndex")));
        // A missing metaKey becomes the text "null".
        final String balloonMetaKey =
            String.valueOf(clearBalloonPopupsData.get("metaKey"));
        final BalloonPopupHandler
            clearBalloonPopupsByMetaKeyHandler =
            layerManager.getMapLayer(clearBalloonPopupsByMetaKeyMapLayer).getBalloonPopupHandler();
        if (clearBalloonPopupsByMetaKeyHandler != null) {
          clearBalloonPopupsByMetaKeyHandler.clearByMetaKey(balloonMetaKey);
        }
        break;
      default:
        result.notImplemented();
        return;
    }
    // Shared reply for every case that ended with break, including the ones that only handed work
    // to the executor.
    result.success(null);
  }

  /**
   * Empty: start and stop on the Lifecycle path need no map action; only create, resume and
   * destroy act.
   */
  @Override
  public void onStart(LifecycleOwner owner) {
  }

  @Override
  public void onStop(LifecycleOwner owner) {
  }
}
