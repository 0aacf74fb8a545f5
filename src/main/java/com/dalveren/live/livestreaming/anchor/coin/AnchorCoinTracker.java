/*
 * Records a tap on the coins entrance with TrackingHelper.trackEntrance under the name
 * coins_entrance. The private constructor leaves only the static call.
 */
package com.dalveren.live.livestreaming.anchor.coin;

import android.content.Context;

import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper;

/** The streamer's taps on the coins entrance. */
public final class AnchorCoinTracker {
    private AnchorCoinTracker() {
    }

    public static void trackClick(Context context) {
        TrackingHelper.trackEntrance(context, "", "coins_entrance");
    }
}
