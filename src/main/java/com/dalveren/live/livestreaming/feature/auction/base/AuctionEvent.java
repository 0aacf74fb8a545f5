package com.dalveren.live.livestreaming.feature.auction.base;

import com.dalveren.live.livestreaming.feature.auction.network.data.AuctionRankingListInfoEntity;
import com.dalveren.live.livestreaming.feature.im.entity.ShowAuctionMsg;

/**
 * An auction's event as the viewer's card takes it: its state (as {@link AuctionStatus}), the viewer's join state
 * (1 joining, 2 joined, 3 may join), the auction, its number, the auction shown and the ranking.
 */
public class AuctionEvent {
    public int state;
    public int joinState;
    public long auctionId;
    public long auctionNo;
    public ShowAuctionMsg auctionMsg;
    public AuctionRankingListInfoEntity rankingListInfo;
}
