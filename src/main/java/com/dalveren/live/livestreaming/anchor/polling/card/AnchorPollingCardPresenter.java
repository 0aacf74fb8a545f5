package com.dalveren.live.livestreaming.anchor.polling.card;

import com.dalveren.live.livestreaming.feature.polling.util.PollingCardState;

/**
 * The streamer's poll as its card shows it: its kind, whether it has ended, whether its options failed to load, and
 * the waiting state (above 0 while the result is awaited).
 */
public class AnchorPollingCardPresenter {
    public int waitingState;
    public PollingCardState state = PollingCardState.UNLIMITED;
    public int pollingType;
    public boolean ended;
    public boolean loadFailed;

    public boolean isTimeLimited() {
        return state == PollingCardState.TIME_LIMITED;
    }

    public boolean isEnded() {
        return ended;
    }

    public int getPollingType() {
        return pollingType;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }
}
