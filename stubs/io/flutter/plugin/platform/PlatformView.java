// Stand-in for Flutter's embedding (the host): a native view that Flutter shows. The host's attach,
// detach and input-connection calls do nothing unless the view overrides them.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
  View getView();

  default void onFlutterViewAttached(View flutterView) {
  }

  default void onFlutterViewDetached() {
  }

  void dispose();

  default void onInputConnectionLocked() {
  }

  default void onInputConnectionUnlocked() {
  }
}
