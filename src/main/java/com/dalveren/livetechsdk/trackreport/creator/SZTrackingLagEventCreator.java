/*
 * Detects stream lag from frame-rate samples and reports it as a lag event. checkLag widens a lag
 * window stored on the LiveInfoEntity while frame rate stays low, and on a sample that is not low
 * asks canReportLagEvent whether a window exists; buildBody then reports the window's length and
 * clears it.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.config.SZTrackingConfigEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamLagEvent;
import com.dalveren.livetechsdk.trackreport.util.CommonUtils;
import com.dalveren.livetechsdk.trackreport.util.TransformUtil;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

public class SZTrackingLagEventCreator extends AbstractSZTrackingEventCreator<StreamLagEvent> {

    public SZTrackingLagEventCreator() {
        super(EventID.StreamLagEvent.getValue());
    }


    public boolean checkLag(@NonNull LiveInfoEntity liveInfoEntity, String curFpsText, SZTrackingConfigEntity configEntity) {
        // Without config there is no check at all and no report.
        if (null == configEntity){
            return false;
        }
        int preFps = TransformUtil.parseInt(liveInfoEntity.mLastFps);
        int curFps = TransformUtil.parseInt(curFpsText);
        // Default threshold of 4 fps unless the config's low_fps_new supplies one through getA.
        int threshold = 4;
        if (configEntity.getLow_fps_new() != null){
            threshold = configEntity.getLow_fps_new().getA();
        }
        // 低帧率视为卡顿，但上一帧率不高于5且当前帧率在7到13之间时不计
        if (preFps <= threshold && (preFps > 5 || curFps < 7 || curFps > 13)) {
            liveInfoEntity.mLagEndTime = SystemClock.uptimeMillis();
            if (liveInfoEntity.mLagStartTime == 0L) {
                // The first low sample back-dates the start by 2000 ms, so uptime 50000 gives
                // start 48000 and a reported lag lasts at least 2 seconds.
                liveInfoEntity.mLagStartTime = liveInfoEntity.mLagEndTime - 2000;
            }
            // While lag continues nothing is reported; reporting is only considered on a sample
            // that is not low.
            return false;
        }
        return canReportLagEvent(liveInfoEntity);
    }

    @Override
    public StreamLagEvent buildBody(LiveInfoEntity liveInfoEntity) {
        StreamLagEvent lagEvent = new StreamLagEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .video_url(liveInfoEntity.mVideoUrl)
                .duration(liveInfoEntity.mLagEndTime - liveInfoEntity.mLagStartTime)
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .codec_type(CommonUtils.getCodecType(liveInfoEntity.mVideoUrl))
                .build();
        // Clearing both times ends the window, so a later checkLag cannot report the same lag
        // twice.
        liveInfoEntity.mLagEndTime = 0L;
        liveInfoEntity.mLagStartTime = 0L;
        return lagEvent;
    }

    @Override
    public Message rebuildEvent(Header header, StreamLagEvent body, LiveInfoEntity liveInfoEntity) {
        StreamLagEvent.Builder builder = new StreamLagEvent.Builder(body);
        // Only server ip, video url and room id are refreshed; session id, duration and codec type
        // stay as cached.
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }

    //检查是否足够上了执行上报卡顿事件的地步
    public boolean canReportLagEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        long deltaTime = liveInfoEntity.mLagEndTime - liveInfoEntity.mLagStartTime;
        if (deltaTime <= 0 || liveInfoEntity.mLagEndTime <= 0 || liveInfoEntity.mLagStartTime <= 0) {
            return false;
        }
        return true;
    }
}
