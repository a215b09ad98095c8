// Stand-in for the Flutter engine's LifecycleChannel: records what it is sent in the engine's event list.
package io.flutter.embedding.engine.systemchannels;

import java.util.List;

public class LifecycleChannel {
    private final List<String> events;

    public LifecycleChannel(List<String> events) {
        this.events = events;
    }

    public void appIsResumed() {
        synchronized (events) {
            events.add("lifecycle:appIsResumed");
        }
    }

    public void appIsDetached() {
        synchronized (events) {
            events.add("lifecycle:appIsDetached");
        }
    }
}
