package com.dalveren.live.livestreaming.feature.product.view.optimization.view;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.timer.LiveTimer;

/**
 * The platform-price label's count-down on the room's clock: each tick writes the time left in the label's
 * timer text when showTimer; when it runs out the text is cleared and the label's listener is told, with the
 * product the count-down was started for. liveTime and baseTime are the room's live time and the item id.
 */
public final class PromotionPspTimerCallback implements LiveTimer.Callback {
    private final PromotionPspLabelTimerView view;
    public long liveTime;
    public long baseTime;
    public boolean showTimer = true;
    public ProductInfoEntity productInfo;

    public PromotionPspTimerCallback(PromotionPspLabelTimerView view, long liveTime, long baseTime) {
        this.view = view;
        this.liveTime = liveTime;
        this.baseTime = baseTime;
    }

    @Override
    public void onTick(long remainingMillis) {
        if (showTimer) {
            PromotionPspLabelTimerView.bindingOf(view).tvTimer.setText(LiveTimer.countdownText(remainingMillis));
        }
    }

    @Override
    public void onFinish() {
        ProductInfoEntity info = productInfo;
        clear();
        if (view.listener != null) {
            view.listener.onCountdownFinished(info);
        }
    }

    /** Clears the timer text and the product. */
    public void clear() {
        PromotionPspLabelTimerView.bindingOf(view).tvTimer.setText("");
        productInfo = null;
    }
}
