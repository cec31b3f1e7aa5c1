/*
 * Creates one BMapController for each platform view Flutter asks for. It unpacks the creation
 * arguments into typed options, a camera and anchors, and hands the controller the plug-in's
 * shared lifecycle state and bindings. The controller itself is returned as the platform view.
 */
package vn.garridex.bplugin.bmap;

import android.content.Context;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import model.CameraPosition;
import model.MapOptions;

/**
 * Builds a map view from its creation parameters: licenseKey, options (MapOptions' keys),
 * initialCameraPosition (a camera map) and the chevron's anchors chevronIconAnchor and
 * chevronBubbleAnchor (x, y).
 */
class BMapFactory extends PlatformViewFactory {
  private final BMapPlugin plugin;

  BMapFactory(BMapPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  @SuppressWarnings("unchecked")
  public PlatformView create(Context context, int id, Object args) {
    // args must be a Map; null here throws NullPointerException on the first get.
    final Map<String, Object> params = (Map<String, Object>) args;
    final BMapController controller =
        new BMapController(
            id,
            context,
            plugin.state,
            plugin.pluginBinding,
            plugin.activityBinding,
            plugin.activityBinding.getLifecycle(),
            (String) params.get("licenseKey"),
            MapOptions.fromMap((Map<String, Object>) params.get("options")),
            CameraPosition.fromMap((Map<String, Object>) params.get("initialCameraPosition")),
            (Map<String, Double>) params.get("chevronIconAnchor"),
            (Map<String, Double>) params.get("chevronBubbleAnchor"));
    controller.registerCallbacks();
    return controller;
  }
}
