/*
 * Registers the map view factory when attached to the engine, and tracks the host activity's
 * lifecycle in one AtomicInteger that the factory hands to every controller it creates. Attaching
 * to an activity resets the state and subscribes to application-wide lifecycle callbacks. setState
 * keeps only the callbacks about the bound activity, and detaching unsubscribes.
 */
package vn.garridex.bplugin.bmap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The plug-in that the Flutter engine attaches: registers the map's view factory, and keeps the
 * state of the activity that it is attached to (1 created, 2 started, 3 resumed, 4 paused,
 * 5 stopped, 6 destroyed).
 */
public class BMapPlugin implements FlutterPlugin, ActivityAware, Application.ActivityLifecycleCallbacks {
  static final String VIEW_TYPE = "plugins.flutter.io/bmap";
  static final int CREATED = 1;
  static final int STARTED = 2;
  static final int RESUMED = 3;
  static final int PAUSED = 4;
  static final int STOPPED = 5;
  static final int DESTROYED = 6;

  /**
   * Shared by reference with each controller, so all of them see later lifecycle changes; being
   * atomic, a read from another thread sees the latest value.
   */
  final AtomicInteger state = new AtomicInteger(CREATED);
  FlutterPluginBinding pluginBinding;
  ActivityPluginBinding activityBinding;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    pluginBinding = binding;
    binding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE, new BMapFactory(this));
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    pluginBinding = null;
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    activityBinding = binding;
    // A newly bound activity starts from CREATED whatever state the previous one reached.
    state.set(CREATED);
    binding.getActivity().getApplication().registerActivityLifecycleCallbacks(this);
  }

  @Override
  public void onDetachedFromActivity() {
    // Without unregistering, the application would keep calling this plug-in for every activity.
    activityBinding.getActivity().getApplication().unregisterActivityLifecycleCallbacks(this);
    activityBinding = null;
  }

  private void setState(Activity activity, int newState) {
    // Callbacks arrive for every activity of the application, so callbacks about other activities
    // are ignored, as are any that arrive after detaching.
    if (activityBinding != null && activity == activityBinding.getActivity()) {
      state.set(newState);
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    setState(activity, CREATED);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    setState(activity, STARTED);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    setState(activity, RESUMED);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    setState(activity, PAUSED);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    setState(activity, STOPPED);
  }

  /**
   * Has no state number, so it leaves the state unchanged.
   */
  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    setState(activity, DESTROYED);
  }
}
