/*
 * Records a tap on the auction entrance with TrackingHelper.trackEntrance under the name
 * auction_entrance. The private constructor leaves only the static call.
 */
package com.dalveren.live.livestreaming.anchor.auction;

import android.content.Context;

import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper;

/** The streamer's taps on the auction entrance. */
public final class AuctionEntranceTracker {
    private AuctionEntranceTracker() {
    }

    public static void track(Context context) {
        TrackingHelper.trackEntrance(context, "", "auction_entrance");
    }
}
