// Stand-in for the Flutter engine's BinaryMessenger (no Flutter engine is served): simplified to
// carry method calls as objects, with no codec, between the Android side and the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Android → Dart: a call on channel, answered through reply. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);

    /** Dart → Android: the handler of calls on channel; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
