package com.dalveren.sz.mediasdk.effects;

/** Once the select view's tabs show, the tab shown first counts as selected (tracked, no action). */
final class LoadingCompletedRunnable implements Runnable {
    private final SSZEffectSelectView view;

    LoadingCompletedRunnable(SSZEffectSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int position = Math.max(0, view.mTabLayout.getSelectedTabPosition());
        SSZEffectSelectView.onTabSelected(view, position, false);
    }
}
