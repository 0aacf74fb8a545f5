/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged click listener that no published library
 * holds): case 1, the full-screen room's back button runs its back listener while the container allows going back.
 */
package com.dalveren.app.util.performance;

import android.view.View;

import com.dalveren.live.livestreaming.audience.view.viewpager.DoubleColumnFeedContainer;

public final class a implements View.OnClickListener {
    private final Object target;
    private final Object listener;
    private final int kind;

    public a(Object target, Object listener, int kind) {
        this.target = target;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1 && target instanceof DoubleColumnFeedContainer && ((DoubleColumnFeedContainer) target).backEnabled
            && listener instanceof Runnable) {
            ((Runnable) listener).run();
        }
    }
}
