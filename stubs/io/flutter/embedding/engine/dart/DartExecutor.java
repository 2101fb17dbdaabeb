// Stand-in for Flutter's DartExecutor, the engine's messenger. Besides what plugins call, it has the
// host side that the Dart code would drive: deliver a method call to a channel's handler and hand the
// reply back, and listen on an event channel.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    /**
     * Accepts any object, where Flutter's messenger takes a BinaryMessageHandler; a null handler
     * clears the channel in both.
     */
    @Override
    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Dart's invokeMethod: a channel without a method handler answers notImplemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        Object handler = handlers.get(channel);
        if (handler instanceof MethodChannel.MethodCallHandler) {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
        } else {
            result.notImplemented();
        }
    }

    /** Dart's receiveBroadcastStream().listen; false when nothing streams on that channel. */
    public boolean listen(String channel, EventChannel.EventSink sink) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            return false;
        }
        ((EventChannel.StreamHandler) handler).onListen(null, sink);
        return true;
    }
}
