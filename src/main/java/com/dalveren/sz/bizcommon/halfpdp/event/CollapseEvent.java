/*
 * A React event named swipeClose for the view with the given tag; it adds no data of its own.
 */
package com.dalveren.sz.bizcommon.halfpdp.event;

import com.facebook.react.uimanager.events.Event;

/** The half product page's `swipeClose` event. */
public class CollapseEvent extends Event<CollapseEvent> {
    public CollapseEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "swipeClose";
    }
}
