// Stand-in for Flutter's embedding (the host): the default bodies of PlatformView's optional calls,
// which do nothing.
package io.flutter.plugin.platform;

import android.view.View;

public final class e_2 {
  private e_2() {
  }

  public static void a(PlatformView view, View flutterView) {
  }

  public static void b(PlatformView view) {
  }

  public static void c(PlatformView view) {
  }

  public static void d(PlatformView view) {
  }
}
