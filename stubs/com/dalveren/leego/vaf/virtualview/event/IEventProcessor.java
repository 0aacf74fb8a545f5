package com.dalveren.leego.vaf.virtualview.event;

/**
 * Stand-in for the VirtualView framework's event handler (see core/ViewBase): true when it handled
 * the event.
 */
public interface IEventProcessor {
    boolean process(EventData data);
}
