// Stand-in for Flutter's embedding (the host): the activity that hosts Flutter, and its Lifecycle
// (null where the host has none).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

public class ActivityPluginBinding {
  private final Activity activity;
  private final Lifecycle lifecycle;

  public ActivityPluginBinding(Activity activity, Lifecycle lifecycle) {
    this.activity = activity;
    this.lifecycle = lifecycle;
  }

  public Activity getActivity() {
    return activity;
  }

  /**
   * Flutter's returns Object, not Lifecycle.
   */
  public Lifecycle getLifecycle() {
    return lifecycle;
  }
}
