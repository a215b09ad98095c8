// Stand-in for the Flutter engine's NavigationChannel: records what it is sent in the engine's event list.
package io.flutter.embedding.engine.systemchannels;

import java.util.List;

public class NavigationChannel {
    private final List<String> events;

    public NavigationChannel(List<String> events) {
        this.events = events;
    }

    public void popRoute() {
        synchronized (events) {
            events.add("navigation:popRoute");
        }
    }
}
