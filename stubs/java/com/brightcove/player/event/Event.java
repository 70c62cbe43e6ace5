// Stand-in for the Brightcove Player SDK (com.brightcove.player), which no registry serves: one
// event of the player's event bus, with its properties.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final String type;
    public final Map<String, Object> properties;
    /** Who hears the answer when a listener responds to this event; null when nobody asked. */
    EventListener responder;

    public Event(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties != null ? properties : new HashMap<>();
    }

    public String getType() {
        return type;
    }
}
