package com.dalveren.live.livestreaming.feature.auction.base;

import com.dalveren.live.livestreaming.feature.auction.network.data.AuctionRankingListInfoEntity;
import com.dalveren.live.livestreaming.feature.im.entity.ShowAuctionMsg;

/**
 * The streamer's auction as its card shows it: the state (-1 cancelled, 0 about to start, 1 in progress, 2 round
 * ended, 3 result, 4 over, 5 closed), the count-down left, the ranking and the auction shown.
 */
public class AuctionStatus {
    public int state;
    public long countdownMs;
    public AuctionRankingListInfoEntity ranking;
    public ShowAuctionMsg showMsg;
}
