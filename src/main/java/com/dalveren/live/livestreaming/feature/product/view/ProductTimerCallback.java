package com.dalveren.live.livestreaming.feature.product.view;

import com.dalveren.live.livestreaming.feature.timer.LiveTimer;

/**
 * The product price tag's count-down on the room's clock: each tick writes the time left in the tag's timer
 * text; when it runs out the text is cleared and the tag's listener is told. liveTime and baseTime are
 * the room's live time and the item id the tag's count-down was started with.
 */
public final class ProductTimerCallback implements LiveTimer.Callback {
    private final ProductTimerTagView view;
    public long liveTime;
    public long baseTime;

    public ProductTimerCallback(ProductTimerTagView view, long liveTime, long baseTime) {
        this.view = view;
        this.liveTime = liveTime;
        this.baseTime = baseTime;
    }

    @Override
    public void onTick(long remainingMillis) {
        ProductTimerTagView.bindingOf(view).tvTimer.setText(LiveTimer.countdownText(remainingMillis));
    }

    @Override
    public void onFinish() {
        clear();
        if (view.listener != null) {
            view.listener.onCountdownFinished(null);
        }
    }

    /** Clears the timer text. */
    public void clear() {
        ProductTimerTagView.bindingOf(view).tvTimer.setText("");
    }
}
