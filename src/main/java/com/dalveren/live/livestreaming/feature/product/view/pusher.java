package com.dalveren.live.livestreaming.feature.product.view;

import com.dalveren.live.livestreaming.feature.timer.LiveTimer;

/**
 * The timer card's count-down on the room's clock: each tick writes the time left in the card's text; when
 * it runs out the card's callback is told.
 */
public final class pusher implements LiveTimer.Callback {
    private final ProductTimerCardView view;

    public pusher(ProductTimerCardView view) {
        this.view = view;
    }

    @Override
    public void onTick(long remainingMillis) {
        ProductTimerCardView.textViewOf(view).setText(LiveTimer.countdownText(remainingMillis));
    }

    @Override
    public void onFinish() {
        if (view.timerInfo != null) {
            view.timerInfo.onCountdownFinished(null);
        }
    }
}
