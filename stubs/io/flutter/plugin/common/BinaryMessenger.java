// Stand-in for the Flutter engine's BinaryMessenger: channels register their handlers here by name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * Flutter's messenger also sends messages; here handlers are plain objects.
     */
    void setMessageHandler(String channel, Object handler);
}
