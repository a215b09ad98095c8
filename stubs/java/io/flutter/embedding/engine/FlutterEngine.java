// Stand-in for the Flutter engine (a host program that is not rebuilt): it plays the Dart side.
// Calls the Android side sends are kept in getSentCalls() with their reply, for a run to read and
// answer; callFromDart() hands a call to the Android handler of a channel; the activity, lifecycle,
// navigation and system events the Android side forwards are kept in getEvents().
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.systemchannels.LifecycleChannel;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.embedding.engine.systemchannels.SystemChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngine {

    /** A call the Android side sent, with the reply the Dart side answers through. */
    public static final class SentCall {
        public final String channel;
        public final MethodCall call;
        public final MethodChannel.Result reply;

        SentCall(String channel, MethodCall call, MethodChannel.Result reply) {
            this.channel = channel;
            this.call = call;
            this.reply = reply;
        }
    }

    private final List<SentCall> sentCalls = new ArrayList<>();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<String> events = new ArrayList<>();

    private final BinaryMessenger dartExecutor = new BinaryMessenger() {
        @Override
        public void send(String channel, MethodCall call, MethodChannel.Result reply) {
            synchronized (sentCalls) {
                sentCalls.add(new SentCall(channel, call, reply));
            }
        }

        @Override
        public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
            synchronized (handlers) {
                if (handler == null) {
                    handlers.remove(channel);
                } else {
                    handlers.put(channel, handler);
                }
            }
        }
    };

    private final ActivityControlSurface activityControlSurface = new ActivityControlSurface(events);
    private final LifecycleChannel lifecycleChannel = new LifecycleChannel(events);
    private final NavigationChannel navigationChannel = new NavigationChannel(events);
    private final SystemChannel systemChannel = new SystemChannel(events);

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }

    public ActivityControlSurface getActivityControlSurface() {
        return activityControlSurface;
    }

    public LifecycleChannel getLifecycleChannel() {
        return lifecycleChannel;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    public SystemChannel getSystemChannel() {
        return systemChannel;
    }

    public List<SentCall> getSentCalls() {
        synchronized (sentCalls) {
            return new ArrayList<>(sentCalls);
        }
    }

    public List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /**
     * The Dart side calls method on channel; without an Android handler the reply is
     * notImplemented.
     */
    public void callFromDart(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler;
        synchronized (handlers) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
    }
}
