/*
 * Builds a host-side stream exception body from the pusher status bundle last given to
 * updateBundle. It uses the same EventID as the viewer's bundle list creator but fills single
 * values and no event name, time or network. The bundle is held on the creator, so each build
 * reads whatever was stored last. rebuildEvent keeps the stats and refreshes server, URL and room.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamExceptionEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * The host's push details: fps, bitrates, speed and server of the pusher's last status bundle.
 */
public class SZTrackingStreamExceptionEventCreator extends AbstractSZTrackingEventCreator<StreamExceptionEvent> {

    /**
     * Null until updateBundle is called, and every stat then reads as "".
     */
    private Bundle bundle;

    public SZTrackingStreamExceptionEventCreator() {
        super(EventID.StreamExceptionEvent.getValue());
    }

    public void updateBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Any value type is turned to text with String.valueOf, so an int 15 becomes "15". A missing
     * key gives "".
     */
    private String value(String key) {
        Object value = bundle != null ? bundle.get(key) : null;
        return value != null ? String.valueOf(value) : "";
    }

    @Override
    public StreamExceptionEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        return new StreamExceptionEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .fps(value("VIDEO_FPS"))
                .video_rate(value("VIDEO_BITRATE"))
                .audio_rate(value("AUDIO_BITRATE"))
                .speed(value("NET_SPEED"))
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamExceptionEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Refreshes only server_ip, video_url and room_id. The stored stats stay.
        StreamExceptionEvent.Builder builder = new StreamExceptionEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
