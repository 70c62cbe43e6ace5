// Stand-in for the Brightcove Player SDK (com.brightcove.player): the player's event bus. Events
// reach their listeners at once, in the order the listeners were added.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public int on(String type, EventListener listener) {
        List<EventListener> list = listeners.computeIfAbsent(type, t -> new ArrayList<>());
        list.add(listener);
        return list.size();
    }

    public void emit(String type, Map<String, Object> properties) {
        emit(new Event(type, properties));
    }

    /** Emits an event whose listeners may answer it through respond; responder hears the answer. */
    public void request(String type, Map<String, Object> properties, EventListener responder) {
        Event event = new Event(type, properties);
        event.responder = responder;
        emit(event);
    }

    /** Answers an event that asked for something (its properties carry the answer). */
    public void respond(Event event) {
        if (event.responder != null) {
            event.responder.processEvent(event);
        }
    }

    private void emit(Event event) {
        List<EventListener> list = listeners.get(event.getType());
        if (list != null) {
            for (EventListener listener : new ArrayList<>(list)) {
                listener.processEvent(event);
            }
        }
    }
}
