// Stand-in for Flutter's embedding (the host): builds a platform view from its creation parameters.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
  public abstract PlatformView create(Context context, int viewId, Object args);
}
