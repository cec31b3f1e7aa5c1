// Stand-in for Flutter's embedding (the host): a native view that Flutter shows. b() disposes it;
// g(), h() and i() are the host's detach and input-connection calls.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
  View getView();

  void onFlutterViewAttached(View flutterView);

  void b();

  void g();

  void h();

  void i();
}
