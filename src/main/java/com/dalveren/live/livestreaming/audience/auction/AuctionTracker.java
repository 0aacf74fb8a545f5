package com.dalveren.live.livestreaming.audience.auction;

import android.content.Context;

import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.google.gson.JsonObject;

/** The viewer's auction card's impressions in the streaming room: the count-down, the bidding and the result. */
public final class AuctionTracker {
    private AuctionTracker() {
    }

    /** An impression of the card's part (its target) with its viewed objects. */
    public static void track(Context context, String target, JsonObject data) {
        TrackingHelper.reportImpression(context, "auction", target, data);
    }

    /** The result's impression: type 0 with a top bidder shown, 1 without. */
    public static void trackResult(Context context, int type) {
        JsonObject data = new JsonObject();
        data.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        data.addProperty("result_type", type);
        track(context, "auction_result", data);
    }
}
