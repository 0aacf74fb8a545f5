package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.dalveren.sz.mediasdk.widget.DispatchRelativeLayout;

/**
 * Stand-in for an obfuscated holder (no class of this name in the transport runtime): the touch
 * listener of a {@link DispatchRelativeLayout}, holding the green-screen panel that it tells.
 */
public final class m implements DispatchRelativeLayout.DispatchEventListener {
    public final Object b;

    public m(Object b) {
        this.b = b;
    }
}
