/*
 * Only logs the tab strip's horizontal scroll offset, in pixels, when run; it reads the view's tab
 * layout and changes nothing.
 */
package com.dalveren.sz.mediasdk.effects;

import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaSdkLog;

/** The tab strip has stopped scrolling. */
final class ScrollSettleRunnable implements Runnable {
    private final SSZEffectSelectView view;

    ScrollSettleRunnable(SSZEffectSelectView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MediaSdkLog.info("SSZEffectSelectView", "tab scroll settled at " + view.mTabLayout.getScrollX());
    }
}
