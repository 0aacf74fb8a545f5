/*
 * Turns the entity's latest playback figures into a VodStreamHeartbeatEvent body and keeps no
 * state of its own. buildBody copies the last fps and both bitrates as the entity holds them, and
 * it works out play duration from the wall clock. rebuildEvent refreshes server, stream address
 * and room in a stored body and keeps its figures and duration.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.VodStreamHeartbeatEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * A replay's heartbeat: the last fps and bitrates and how long it has played.
 */
public class SZTrackingVodStreamHeartbeatEventCreator extends AbstractSZTrackingEventCreator<VodStreamHeartbeatEvent> {

    public SZTrackingVodStreamHeartbeatEventCreator() {
        super(EventID.VodStreamHeartbeatEvent.getValue());
    }

    @Override
    public VodStreamHeartbeatEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // play_duration is System.currentTimeMillis() minus getStartPlayTime(), so the start play
        // time must be in wall-clock milliseconds; a start 10000 ms ago gives 10000. Unlike
        // first_frame_cost, this value is not clamped, so a clock set backwards gives a negative
        // duration.
        return new VodStreamHeartbeatEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .fps(liveInfoEntity.mLastFps)
                .video_bitrate(liveInfoEntity.mVideoBitRate)
                .audio_bitrate(liveInfoEntity.mAudioBitRate)
                .play_duration(System.currentTimeMillis() - liveInfoEntity.getStartPlayTime())
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, VodStreamHeartbeatEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        VodStreamHeartbeatEvent.Builder builder = new VodStreamHeartbeatEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
