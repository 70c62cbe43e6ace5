// Stand-in for the Brightcove Player SDK (com.brightcove.player): a listener of the event bus.
package com.brightcove.player.event;

public interface EventListener {
    void processEvent(Event event);
}
