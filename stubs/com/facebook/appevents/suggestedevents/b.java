/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged task that no published library holds):
 * case 14, the live room's cube pager shows its sessions again.
 */
package com.facebook.appevents.suggestedevents;

import com.dalveren.live.livestreaming.audience.view.viewpager.CubePager;

public final class b implements Runnable {
    private final Object target;
    private final int kind;

    public b(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 14 && target instanceof CubePager && ((CubePager) target).pageState != null) {
            ((CubePager) target).pageState.refresh();
        }
    }
}
