package com.dalveren.leego.renderv3.vaf.virtualview.event;

/** Handles an event of a virtual view; returns whether it consumed it. */
public interface IEventProcessor {
    boolean process(EventData data);
}
