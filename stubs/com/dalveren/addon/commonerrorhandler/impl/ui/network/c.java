/*
 * Obfuscated class (no published library holds it): a click listener of several owners, told apart by a case
 * number. Case 2: the close button of the streamer's auction card goes to the card's listener with the auction.
 * Cases whose owners are not built do nothing.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui.network;

import android.view.View;

import com.dalveren.live.livestreaming.anchor.auction.AnchorAuctionCardView;
import com.dalveren.live.livestreaming.feature.auction.base.AuctionStatus;

public final class c implements View.OnClickListener {
    private final Object a;
    private final Object b;
    private final int type;

    public c(Object a, Object b, int type) {
        this.a = a;
        this.b = b;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 2) {
            AnchorAuctionCardView card = (AnchorAuctionCardView) a;
            if (card.listener != null) {
                card.listener.onClose((AuctionStatus) b);
            }
        }
    }
}
