/*
 * Obfuscated class (no published library holds it): the action area of the streamer's finished auction goes to the
 * card's listener with the auction.
 */
package com.dalveren.live.livestreaming.anchor.auction;

import android.view.View;

import com.dalveren.live.livestreaming.feature.auction.base.AuctionStatus;

public final class d implements View.OnClickListener {
    private final AnchorAuctionCardView card;
    private final AuctionStatus info;

    public d(AnchorAuctionCardView card, AuctionStatus info) {
        this.card = card;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (card.listener != null) {
            card.listener.onActionClick(info);
        }
    }
}
