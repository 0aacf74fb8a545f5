package com.dalveren.live.livestreaming.feature.auction.network.data;

import androidx.annotation.Keep;

import com.dalveren.live.livestreaming.feature.auction.base.AuctionEvent;
import com.dalveren.live.livestreaming.feature.auction.base.AuctionStatus;
import com.dalveren.live.livestreaming.feature.im.entity.ShowAuctionMsg;
import com.dalveren.sdk.bean.BaseBean;

/**
 * A session's auction as the live server gives it: the auction, its number, its state (as {@link AuctionStatus}),
 * the viewer's join state, the milliseconds left of the count-down to the start or of the bidding, the item shown
 * and the ranking.
 */
@Keep
public class AuctionInfoEntity extends BaseBean {
    public long auction_id;
    public long auction_no;
    public int state;
    public int join_state;
    public long count_down;
    public ShowAuctionMsg item;
    public AuctionRankingListInfoEntity ranking;

    /** The auction as the viewer's card takes it. */
    public AuctionEvent toEvent() {
        AuctionEvent event = new AuctionEvent();
        event.state = state;
        event.joinState = join_state;
        event.auctionId = auction_id;
        event.auctionNo = auction_no;
        event.auctionMsg = item;
        event.rankingListInfo = ranking;
        return event;
    }

    /** The auction as the streamer's card takes it. */
    public AuctionStatus toStatus() {
        AuctionStatus status = new AuctionStatus();
        status.state = state;
        status.countdownMs = count_down;
        status.ranking = ranking;
        status.showMsg = item;
        return status;
    }
}
