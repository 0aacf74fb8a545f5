package com.dalveren.live.livestreaming.feature.auction.base;

/** The viewer's auction card, driven by its auction's events and timers. */
public interface IAuctionCard {
    void onJoinStateChanged(AuctionEvent info);

    /** Timer 0 counts down to the start, timer 1 the bidding. */
    void onTimerUpdate(int timerType, long remainTime);

    void setListener(Listener listener);

    void onAuctionEvent(AuctionEvent msg);

    /** The card's host. */
    interface Listener {
        /** The viewer's tap on "want it" in the bidding of the auction. */
        void onJoinClick(AuctionEvent event);
    }
}
