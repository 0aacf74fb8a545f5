/*
 * Obfuscated class (no published library holds it): a click listener of the streamer's auction views, told apart by
 * a case number. Case 0: the action area of a cancelled auction goes to the card's listener with the auction.
 */
package com.dalveren.live.livestreaming.anchor.auction;

import android.view.View;

import com.dalveren.live.livestreaming.feature.auction.base.AuctionStatus;

public final class a implements View.OnClickListener {
    private final AnchorAuctionCardView card;
    private final AuctionStatus info;
    private final int type;

    public a(AnchorAuctionCardView card, AuctionStatus info, int type) {
        this.card = card;
        this.info = info;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 0 && card.listener != null) {
            card.listener.onActionClick(info);
        }
    }
}
