/*
 * Builds the host's final push result body. The start and end times, counters, codec and encoder
 * are read from the entity at build time, and the last pusher bundle is kept on the creator.
 * resetLivetechInfo starts a new result by clearing that bundle and zeroing the entity's counters.
 * last_stat is formatted with the QoS creator's toJson, so both events write a bundle the same
 * way. rebuildEvent refreshes server, URL and room.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamFinalPushStatEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * The host's final push result: when the push started and ended, its interruptions and dropped frames,
 * codec and encoder, and the pusher's last status bundle as JSON.
 */
public class SZTrackingStreamPushFinalResultEventCreator extends AbstractSZTrackingEventCreator<StreamFinalPushStatEvent> {

    /**
     * Null until updateBundle is called or after resetLivetechInfo runs, and last_stat is then
     * "{}".
     */
    private Bundle bundle;

    public SZTrackingStreamPushFinalResultEventCreator() {
        super(EventID.StreamFinalPushStatEvent.getValue());
    }

    /**
     * Stores the bundle for the next build. Nothing in the entity changes here.
     */
    public void updateBundle(Bundle bundle, @NonNull LiveInfoEntity liveInfoEntity) {
        this.bundle = bundle;
    }

    /** Starts a new push's result: the last bundle and the entity's interruptions and dropped frames are cleared. */
    public void resetLivetechInfo(@NonNull LiveInfoEntity liveInfoEntity) {
        // Clearing the bundle keeps the previous push's stats out of the next result until a new
        // bundle arrives.
        bundle = null;
        // The counters are zeroed on the entity itself, so any other code reading them there also
        // sees 0.
        liveInfoEntity.setInterruptCnt(0);
        liveInfoEntity.setFrameDropped(0);
    }

    @Override
    public StreamFinalPushStatEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // Every value except last_stat is read from the entity at the moment of building, so a
        // build made before the push end time is set sends whatever the entity holds then.
        return new StreamFinalPushStatEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .start_time(liveInfoEntity.getFisrtPushStartTime())
                .end_time(liveInfoEntity.getPushEndTime())
                .interrupt_cnt(liveInfoEntity.getInterruptCnt())
                .frame_dropped(liveInfoEntity.getFrameDropped())
                .codec_type(liveInfoEntity.getCodec_type())
                .encoder_type(liveInfoEntity.getEncoderType())
                .last_stat(SZTrackingStreamPushQosStatisticsEventCreator.toJson(bundle))
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamFinalPushStatEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Refreshes only server_ip, video_url and room_id. The times, counters and last_stat stay.
        StreamFinalPushStatEvent.Builder builder = new StreamFinalPushStatEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
