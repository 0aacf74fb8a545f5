package com.dalveren.live.livestreaming.feature.product.view.optimization.view;

import com.dalveren.live.livestreaming.feature.timer.LiveTimer;

/**
 * The promotion label's count-down on the room's clock: each tick shows the time left in the label's timer
 * text; when it runs out the text is cleared and the label's listener is told. liveTime and baseTime are
 * the room's live time and the item id the count-down was started with.
 */
public final class PromotionLabelTimerCallback implements LiveTimer.Callback {
    private final PromotionLabelTimerView view;
    public long liveTime;
    public long baseTime;

    public PromotionLabelTimerCallback(PromotionLabelTimerView view, long liveTime, long baseTime) {
        this.view = view;
        this.liveTime = liveTime;
        this.baseTime = baseTime;
    }

    @Override
    public void onTick(long remainingMillis) {
        PromotionLabelTimerView.bindingOf(view).tvTimer.setText(LiveTimer.countdownText(remainingMillis));
        PromotionLabelTimerView.bindingOf(view).tvTimer.setVisibility(android.view.View.VISIBLE);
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
        PromotionLabelTimerView.bindingOf(view).tvTimer.setText("");
    }
}
