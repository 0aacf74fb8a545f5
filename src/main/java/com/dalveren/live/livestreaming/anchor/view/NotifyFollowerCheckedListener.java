/*
 * On each change of the box it writes the choice onto the quota object it was given, so whoever
 * holds that object sees it. It then sends a click event for the preview's notify_followers entry
 * with the stream id and the new state.
 */
package com.dalveren.live.livestreaming.anchor.view;

import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.anchor.entity.LiveStreamingAnchorConfigEntity;
import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper;
import com.dalveren.live.livestreaming.util.LiveContextHolder;

/** The preview's "notify followers" box: the streamer's choice is kept on the quota and tracked. */
final class NotifyFollowerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final LivePageBottomView bottomView;
    private final LiveStreamingAnchorConfigEntity.NotiQuota notiQuota;

    NotifyFollowerCheckedListener(LivePageBottomView bottomView, LiveStreamingAnchorConfigEntity.NotiQuota notiQuota) {
        this.bottomView = bottomView;
        this.notiQuota = notiQuota;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        notiQuota.notifyFollowers = isChecked;
        JsonObject data = new JsonObject();
        // The id is read from the shared live context at the moment of the tap.
        data.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        data.addProperty("is_checked", isChecked);
        // Sent for every change, checked or unchecked, with the new state under is_checked.
        TrackingHelper.trackEvent(bottomView.getContext(), "click", "streamer_streaming_preview", "",
                "notify_followers", data);
    }
}
