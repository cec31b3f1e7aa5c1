// Stand-in for Flutter's engine (the host): one end of a messenger pair in one process; a message
// sent on one end reaches the handler that the other end holds for the channel.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartMessenger implements BinaryMessenger {
  private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
  private DartMessenger peer;

  /** Returns the platform end; {@link #getPeer()} gives the Dart end. */
  public static DartMessenger pair() {
    DartMessenger platform = new DartMessenger();
    platform.peer = new DartMessenger();
    platform.peer.peer = platform;
    return platform;
  }

  public DartMessenger getPeer() {
    return peer;
  }

  @Override
  public void send(String channel, Object message, BinaryReply callback) {
    BinaryMessageHandler handler = peer.handlers.get(channel);
    BinaryReply reply = callback != null ? callback : r -> { };
    if (handler == null) {
      reply.reply(null);
    } else {
      // Runs at once here; Flutter delivers asynchronously, on another thread.
      handler.onMessage(message, reply);
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }
}
