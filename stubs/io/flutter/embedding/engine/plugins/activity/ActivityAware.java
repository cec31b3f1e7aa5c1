// Stand-in for Flutter's embedding (the host): a plug-in that the engine attaches to its activity.
package io.flutter.embedding.engine.plugins.activity;

/**
 * Flutter's interface also has two configuration-change callbacks.
 */
public interface ActivityAware {
  void onAttachedToActivity(ActivityPluginBinding binding);

  void onDetachedFromActivity();
}
