package com.facebook.appevents.ml;

import com.dalveren.live.livestreaming.audience.view.LiveSessionOverLayer;

/**
 * Stand-in for an obfuscated class of the product's build (no published library holds this name):
 * the ended-session layer's listener, which holds the session page it reports to ({@code b_4}).
 */
public final class c implements LiveSessionOverLayer.SessionOverListener {
    public final Object b_4;

    public c(Object page) {
        this.b_4 = page;
    }
}
