package com.dalveren.live.livestreaming.feature.lptab.api;

import android.content.Context;

/** The session list's context when its room has no pager of its own to tell. */
public class DefaultLpTabHost extends SessionManagerContext {
    public DefaultLpTabHost(Context context) {
        super(context);
    }
}
