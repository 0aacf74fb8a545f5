/*
 * Lists the card calls AnchorPollingCardPresenter makes. Attaching calls setPresenter back, and
 * showing a poll sets the title and items, updates the state strip and any countdown, then calls
 * showCard and onCardShown. Each second of a time-limited poll calls updateCountdown, and at zero
 * updateCardState with finished true.
 */
package com.dalveren.live.livestreaming.anchor.polling.card;

import com.dalveren.live.livestreaming.anchor.polling.card.entity.AnchorPollingCardItemEntity;
import com.dalveren.live.livestreaming.feature.polling.util.PollingCardState;

import java.util.List;

/** The streamer's poll card as its presenter drives it. */
public interface AnchorPollingCardContract {
    void setPresenter(AnchorPollingCardPresenter presenter);

    void scheduleLayout();

    void showToast(String content);

    void setPollingTitle(String pollingTitle);

    void setLoading(boolean isLoading);

    void setCountDown(long countDown);

    void onCardShown();

    void updateCardState(PollingCardState state, boolean isFinish);

    void updateCountdown(int pollingTime);

    void hideCard();

    /**
     * The presenter passes the poll's has_more flag as hasValidItemAfter.
     */
    void setItems(List<AnchorPollingCardItemEntity> pollingCardItems, boolean hasValidItemAfter);

    void showCard();

    void refreshItems(List<AnchorPollingCardItemEntity> pollingCardItems, boolean hasValidItemAfter);

    void showWaitingForResult();

    void reset();

    void onCardDismissed();
}
