/*
 * Keeps lag state in the entity's mLagStartTime and mLagEndTime, where 0 in both means no lag is
 * under way. checkVodLag runs once per fps sample; it moves the end time while the rule holds and
 * returns true once a recorded lag can be reported. buildBody then works out the duration and
 * clears both times, which closes that lag. rebuildEvent refreshes server, stream address and room
 * in a stored body and keeps its duration.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.VodStreamLagEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;
import com.dalveren.livetechsdk.trackreport.config.SZTrackingConfigEntity;
import com.dalveren.livetechsdk.trackreport.util.TransformUtil;

/**
 * A replay's lag, by the same low-fps rule as the live lag: while the fps stays at or below the
 * threshold the lag's end moves on; once it recovers, a pending lag is reported with its duration.
 */
public class SZTrackingVodStreamLagEventCreator extends AbstractSZTrackingEventCreator<VodStreamLagEvent> {

    public SZTrackingVodStreamLagEventCreator() {
        super(EventID.VodStreamLagEvent.getValue());
    }

    public boolean checkVodLag(@NonNull LiveInfoEntity liveInfoEntity, String curFpsText, SZTrackingConfigEntity configEntity) {
        // With no config, nothing is read or changed and the method returns false.
        if (configEntity == null) {
            return false;
        }
        // preFps is the entity's earlier sample; this method doesn't write mLastFps, so the next
        // check only sees a new value if the caller stores it.
        int preFps = TransformUtil.parseInt(liveInfoEntity.mLastFps);
        int curFps = TransformUtil.parseInt(curFpsText);
        int threshold = configEntity.getLow_fps_new() != null ? configEntity.getLow_fps_new().getA() : 4;
        // Example with threshold 4: preFps 3 with curFps 2 counts as lag, while preFps 3 with
        // curFps 10 doesn't, since 10 is neither below 7 nor above 13. With threshold 4 the preFps
        // > 5 test can never hold.
        if (preFps <= threshold && (preFps > 5 || curFps < 7 || curFps > 13)) {
            liveInfoEntity.mLagEndTime = SystemClock.uptimeMillis();
            if (liveInfoEntity.mLagStartTime == 0L) {
                // The start is moved back 2000 ms, so a lag first seen at uptime 50000 starts at
                // 48000 and any reported lag lasts at least 2000 ms.
                liveInfoEntity.mLagStartTime = liveInfoEntity.mLagEndTime - 2000;
            }
            return false;
        }
        return canReportVodLagEvent(liveInfoEntity);
    }

    public boolean canReportVodLagEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        // This keeps returning true on every call until buildBody clears the times.
        return liveInfoEntity.mLagStartTime > 0 && liveInfoEntity.mLagEndTime > liveInfoEntity.mLagStartTime;
    }

    @Override
    public VodStreamLagEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // Example: a start of 48000 and an end of 51000 give 3000; with both times at 0 the
        // duration is 0.
        long duration = liveInfoEntity.mLagEndTime - liveInfoEntity.mLagStartTime;
        liveInfoEntity.mLagEndTime = 0L;
        liveInfoEntity.mLagStartTime = 0L;
        return new VodStreamLagEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .duration(duration)
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, VodStreamLagEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        VodStreamLagEvent.Builder builder = new VodStreamLagEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
