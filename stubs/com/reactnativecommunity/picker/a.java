package com.reactnativecommunity.picker;

import com.facebook.react.uimanager.events.Event;

/**
 * Stand-in for an obfuscated React event class of the product's build (no published picker library
 * holds this name): the half product page's `release` event, sent when the finger leaves the sheet.
 */
public class a extends Event<a> {
    public a(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "release";
    }
}
