package com.dalveren.live.livestreaming.feature.tracking;

import android.content.Context;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.feature.danmaku.entity.VoucherEntity;
import com.dalveren.live.livestreaming.util.LiveContextHolder;

/** The streamer's voucher actions. */
public final class VoucherTracker {
    private VoucherTracker() {
    }

    /**
     * A voucher shown in the room: its promotion and code, its type (0 platform, 1 shop), whether
     * the room's panel showed it, and its place in the list (-1 none).
     */
    public static void trackVoucherShow(Context context, long promotionId, String voucherCode, int voucherType,
                                        boolean shown, VoucherEntity voucher, int location) {
        JsonObject data = new JsonObject();
        data.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        data.addProperty("promotion_id", promotionId);
        data.addProperty("voucher_code", voucherCode);
        data.addProperty("voucher_type", voucherType);
        data.addProperty("is_shown", shown);
        data.addProperty("location", location);
        TrackingHelper.trackEvent(context, "click", "streamer_streaming_room", "voucher_panel", "show_voucher", data);
    }
}
