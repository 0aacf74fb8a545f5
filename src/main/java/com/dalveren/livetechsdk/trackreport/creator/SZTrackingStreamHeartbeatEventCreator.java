/*
 * Builds a viewer heartbeat body entirely from the entity's current values. It joins the
 * per-second lists with commas and copies the bitrates and block counters as they are at build
 * time. buildBody only reads the entity and clears none of its lists or counters. rebuildEvent
 * refreshes server, URL and room on a stored body.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamHeartbeatEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * A viewer's heartbeat: the fps and lag seconds and the download speeds kept since the last ones, the
 * last bitrates and the blocks so far.
 */
public class SZTrackingStreamHeartbeatEventCreator extends AbstractSZTrackingEventCreator<StreamHeartbeatEvent> {

    public SZTrackingStreamHeartbeatEventCreator() {
        super(EventID.StreamHeartbeatEvent.getValue());
    }

    @Override
    public StreamHeartbeatEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // TextUtils.join puts commas between the elements with none at the end. [15, 14, 16] gives
        // "15,14,16" and an empty list gives "". The lists must not be null, since join iterates
        // over them.
        return new StreamHeartbeatEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .fps(TextUtils.join(",", liveInfoEntity.mFpsSecs))
                .lag(TextUtils.join(",", liveInfoEntity.mLagSecs))
                .down_speed(TextUtils.join(",", liveInfoEntity.mDownSpeeds))
                .video_bitrate(liveInfoEntity.mVideoBitRate)
                .audio_bitrate(liveInfoEntity.mAudioBitRate)
                .block_cnt(liveInfoEntity.blockCnt)
                .block_time(liveInfoEntity.blockTime)
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamHeartbeatEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Refreshes only server_ip, video_url and room_id. The heartbeat stats stay as first
        // built.
        StreamHeartbeatEvent.Builder builder = new StreamHeartbeatEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
