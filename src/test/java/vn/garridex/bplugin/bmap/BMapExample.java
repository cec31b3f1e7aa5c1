package vn.garridex.bplugin.bmap;

import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example, not a test: does Flutter's part (attaches the plug-in, creates a map view, sends a
 * few calls) and prints the replies and what comes back over the channel. It runs under Robolectric
 * for the Android runtime: mvn -B -q test -Dtest=BMapExample
 */
@RunWith(RobolectricTestRunner.class)
public class BMapExample {

  @Test
  public void run() {
    Harness h = new Harness();
    send(h, "map#waitForMap", null);
    // A camera update is a list: its name, then its arguments.
    send(h, "map#camera#animate", Map.of("cameraUpdate", List.of("zoomTo", 15.0), "durationSeconds", 0.5));
    send(h, "map#getZoomLevel", null);
    send(h, "map#updateChevronLocation", Map.of("latitude", 21.03, "longitude", 105.85));
    send(h, "map#getMapRotation", null);
    // An unknown method is answered notImplemented and printed as that word.
    send(h, "map#noSuchMethod", null);
    // Fires the idle event directly, so map#onMapIdle shows among the calls received.
    h.mapView().getMapEventListener().onMapIdle();
    h.controller.dispose();
    // Read after dispose; every reply came back before its send returned.
    for (MethodCall call : h.received) {
      System.out.println("<- " + call.method + " " + call.arguments);
    }
  }

  private static void send(Harness h, String method, Object arguments) {
    System.out.println("-> " + method + " " + arguments + " : " + h.call(method, arguments));
  }
}
