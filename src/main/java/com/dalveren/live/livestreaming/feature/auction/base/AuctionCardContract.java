package com.dalveren.live.livestreaming.feature.auction.base;

/** The streamer's auction card, driven by its auction's state and count-down. */
public interface AuctionCardContract {
    /** A count-down tick: stage 0 before the start, 1 while bidding, with the time left. */
    void onCountdownTick(int tickStage, long tick);

    void onAuctionStateChanged(AuctionStatus info);

    void onAuctionInfo(AuctionStatus info);

    void setListener(Listener listener);

    /** Told the streamer's taps on the card. */
    interface Listener {
        /** The close button of an auction about to start or in progress. */
        void onClose(AuctionStatus info);

        /** The result or its ranking entry, with the count-down the result stays for. */
        void onResultClick(long countdownMs);

        /** The action area of a cancelled or finished auction. */
        void onActionClick(AuctionStatus info);
    }
}
