package com.dalveren.sz.mediasdk.effects;

/** Turns the select view's pager to a tab, without its page animation. */
final class SelectTabRunnable implements Runnable {
    private final SSZEffectSelectView view;
    private final int index;
    private final int from;

    SelectTabRunnable(SSZEffectSelectView view, int index, int from) {
        this.view = view;
        this.index = index;
        this.from = from;
    }

    @Override
    public void run() {
        view.mViewPager.setCurrentItem(index, false);
    }
}
