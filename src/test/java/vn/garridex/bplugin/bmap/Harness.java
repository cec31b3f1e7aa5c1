/*
 * Stands in for Flutter in tests. It builds a Robolectric activity, attaches BMapPlugin to a
 * paired messenger and a view registry, and creates map view 7 through the registered factory with
 * full creation parameters. Calls go out on the peer side of the channel, and call expects their
 * reply before invokeMethod returns. Calls the plug-in sends back are recorded in received. Other
 * helpers reach views by child index and poll for work done off the test thread.
 */
package vn.garridex.bplugin.bmap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.carto.layers.CartoVectorTileLayer;
import com.carto.layers.Layer;
import com.carto.ui.MapView;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Does Flutter's part: attaches the plug-in to an activity, creates a map view, sends calls. */
class Harness {
  static final Object NOT_IMPLEMENTED = "notImplemented";
  /**
   * A private sentinel distinct from every reply, null included, so a success with null can be
   * told apart from no reply at all.
   */
  private static final Object NO_REPLY = new Object();

  /**
   * setup() takes the activity through create, start and resume before the plug-in attaches.
   */
  final ActivityController<Activity> activityController = Robolectric.buildActivity(Activity.class).setup();
  final Activity activity = activityController.get();
  final BMapPlugin plugin = new BMapPlugin();
  /**
   * Guarded by its own lock in both the writer and the readers, since the plug-in may send calls
   * from threads other than the test's.
   */
  final List<MethodCall> received = new ArrayList<>();
  final BMapController controller;
  final MethodChannel dart;
  private final PlatformViewRegistry registry = new PlatformViewRegistry();
  private final Map<String, Object> params = new HashMap<>();

  Harness(Map<String, Object> options, Lifecycle lifecycle) {
    DartMessenger messenger = DartMessenger.pair();
    plugin.onAttachedToEngine(new FlutterPluginBinding(activity.getApplicationContext(), messenger, registry));
    // The default constructor passes a null lifecycle.
    plugin.onAttachedToActivity(new ActivityPluginBinding(activity, lifecycle));
    // The name carries the same 7 as the view id given to create below.
    dart = new MethodChannel(messenger.getPeer(), "plugins.flutter.io/bmap_7");
    dart.setMethodCallHandler((call, result) -> {
      synchronized (received) {
        received.add(call);
      }
      // Answers every call with success so the plug-in's calls complete.
      result.success(null);
    });
    params.put("licenseKey", "no-key");
    params.put("options", options);
    params.put("initialCameraPosition", camera(10.78, 106.7, 12, 30, 80));
    params.put("chevronIconAnchor", Map.of("x", 0.0, "y", -1.0));
    params.put("chevronBubbleAnchor", Map.of("x", 0.0, "y", 0.0));
    // Created last, because the factory reads the params filled above.
    controller = create(7);
  }

  /** Creates a map view as Flutter does. */
  BMapController create(int id) {
    // The params map is shared, so a test can change it and create a second view with another id.
    return (BMapController) registry.getFactory("plugins.flutter.io/bmap").create(activity, id, params);
  }

  Harness() {
    this(options(), null);
  }

  /**
   * Gives every key fromMap reads, with numbers as Integer so its parse succeeds; border is the
   * one null value.
   */
  static Map<String, Object> options() {
    Map<String, Object> options = new HashMap<>();
    options.put("apiKey", "carto.streets");
    options.put("mapType", 0);
    options.put("padding", Arrays.asList(1.0, 2.0, 3.0, 4.0));
    options.put("compassEnabled", true);
    options.put("rotateGesturesEnabled", true);
    options.put("minMaxCameraZoom", Map.of("minZoom", 2.0, "maxZoom", 18.0));
    options.put("offlineMap", false);
    options.put("offlineMapPath", "maps/offline.db");
    options.put("mapLanguage", "vi");
    options.put("mapEnabled", true);
    options.put("watermarkPosition", 0);
    options.put("addsOnMapButtonPosition", 0);
    options.put("targetEnabled", true);
    options.put("border", null);
    return options;
  }

  /**
   * The outer map is copied into a HashMap so tests can change its fields; the target map inside
   * stays immutable.
   */
  static Map<String, Object> camera(double latitude, double longitude, double zoom, double bearing, double tilt) {
    return new HashMap<>(Map.of("target", Map.of("latitude", latitude, "longitude", longitude),
        "zoom", zoom, "bearing", bearing, "tilt", tilt));
  }

  /** Sends a call as Flutter does and returns the reply: its result, or NOT_IMPLEMENTED; fails without one. */
  Object call(String method, Object arguments) {
    // A one-slot array lets the anonymous Result write the reply.
    Object[] reply = {NO_REPLY};
    dart.invokeMethod(method, arguments, new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        reply[0] = result;
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        throw new AssertionError(errorCode + ": " + errorMessage);
      }

      @Override
      public void notImplemented() {
        reply[0] = NOT_IMPLEMENTED;
      }
    });
    // Only a reply delivered during invokeMethod counts; one posted for later fails here.
    if (reply[0] == NO_REPLY) {
      throw new AssertionError("no reply to " + method);
    }
    return reply[0];
  }

  /** The calls that came back over the channel with this method name. */
  List<MethodCall> received(String method) {
    List<MethodCall> calls = new ArrayList<>();
    synchronized (received) {
      for (MethodCall call : received) {
        if (call.method.equals(method)) {
          calls.add(call);
        }
      }
    }
    return calls;
  }

  /**
   * Child indexes in the map's view, matching MapViewContainer's add order after the map view at
   * 0.
   */
  static final int COMPASS = 1;
  static final int TARGET = 2;
  static final int BUTTON = 3;

  MapView mapView() {
    return mapView(controller);
  }

  static MapView mapView(BMapController controller) {
    return (MapView) ((ViewGroup) controller.getView()).getChildAt(0);
  }

  /** A child of the map's view: the map view, then its controls. */
  View control(int index) {
    return ((ViewGroup) controller.getView()).getChildAt(index);
  }

  CartoVectorTileLayer baseMap() {
    for (Layer layer : mapView().getLayers().getAll()) {
      if (layer instanceof CartoVectorTileLayer) {
        return (CartoVectorTileLayer) layer;
      }
    }
    return null;
  }

  /** Waits for work that the controller posts to its executor. */
  static void await(BooleanSupplier done) throws InterruptedException {
    // Polls up to 500 times at 10 ms, about five seconds.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
    }
    // Checked once more after the loop, since the work may finish during the last sleep.
    if (!done.getAsBoolean()) {
      throw new AssertionError("timed out");
    }
  }
}
