/*
 * A React event named maskPress, sent to the view with the given tag when a tap lands above the
 * sheet.
 */
package com.dalveren.sz.bizcommon.halfpdp.event;

import com.facebook.react.uimanager.events.Event;

/** The half product page's `maskPress` event. */
public class MaskPressEvent extends Event<MaskPressEvent> {
    public MaskPressEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "maskPress";
    }
}
