// Stand-in for the Flutter engine's SystemChannel: records what it is sent in the engine's event list.
package io.flutter.embedding.engine.systemchannels;

import java.util.List;

public class SystemChannel {
    private final List<String> events;

    public SystemChannel(List<String> events) {
        this.events = events;
    }

    public void sendMemoryPressureWarning() {
        synchronized (events) {
            events.add("system:sendMemoryPressureWarning");
        }
    }
}
