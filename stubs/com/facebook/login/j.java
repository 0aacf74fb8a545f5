/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged listener that no published library holds):
 * case 8, the full-screen live room hears its cube pager ready and gives it the room's background.
 */
package com.facebook.login;

import com.dalveren.live.livestreaming.audience.activity.AudienceHost;
import com.dalveren.live.livestreaming.audience.view.viewpager.DoubleColumnCubePagerCallback;

public final class j implements DoubleColumnCubePagerCallback {
    private final Object target;
    private final int kind;

    public j(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCubePagerReady() {
        if (kind == 8 && target instanceof AudienceHost) {
            ((AudienceHost) target).setCubePagerBackground();
        }
    }
}
