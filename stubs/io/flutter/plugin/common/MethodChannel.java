// Stand-in for Flutter's embedding (the host): method calls through a BinaryMessenger, both ways.
// Arguments and results are copied, maps and lists as new mutable ones, as Flutter's codec hands
// over decoded copies. A reply is null for "not implemented", [result] for success,
// [code, message, details] for error.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MethodChannel {

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null
        : (message, reply) -> handler.onMethodCall((MethodCall) message, new Result() {
          @Override
          public void success(Object result) {
            reply.reply(Collections.singletonList(copy(result)));
          }

          @Override
          public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Details pass uncopied, unlike the success result.
            reply.reply(Arrays.asList(errorCode, errorMessage, errorDetails));
          }

          @Override
          public void notImplemented() {
            reply.reply(null);
          }
        }));
  }

  public void invokeMethod(String method, Object arguments, Result callback) {
    messenger.send(name, new MethodCall(method, copy(arguments)), callback == null ? null : reply -> {
      List<?> envelope = (List<?>) reply;
      if (envelope == null) {
        callback.notImplemented();
      } else if (envelope.size() == 1) {
        callback.success(envelope.get(0));
      } else {
        callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
      }
    });
  }

  private static Object copy(Object value) {
    if (value instanceof Map) {
      Map<Object, Object> map = new HashMap<>();
      ((Map<?, ?>) value).forEach((k, v) -> map.put(copy(k), copy(v)));
      return map;
    }
    if (value instanceof List) {
      List<Object> list = new ArrayList<>();
      ((List<?>) value).forEach(v -> list.add(copy(v)));
      return list;
    }
    return value;
  }
}
