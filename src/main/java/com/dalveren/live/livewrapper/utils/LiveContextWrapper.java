package com.dalveren.live.livewrapper.utils;

import android.content.Context;
import android.content.ContextWrapper;

/** The context the live module makes its player views in: the page's own. */
public class LiveContextWrapper extends ContextWrapper {
    public LiveContextWrapper(Context base) {
        super(base);
    }
}
