/*
 * Plays the given item's animation view when run; the item is fixed at construction and is never
 * replaced.
 */
package com.dalveren.sz.mediasdk.ui.view.tool.icon;

/** Starts the item's animation. */
public final class LottiePlayRunnable implements Runnable {
    private final SSZSubToolItemView item;

    public LottiePlayRunnable(SSZSubToolItemView item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.lottieView.playAnimation();
    }
}
