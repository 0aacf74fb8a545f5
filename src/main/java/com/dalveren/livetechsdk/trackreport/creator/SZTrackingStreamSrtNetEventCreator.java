/*
 * Holds the latest SRT status bundle and turns it into an SrtNetStatusEvent body, together with
 * the entity's session, room, server and stream address. updateBundle replaces the bundle, and
 * buildBody turns it into text through the push QoS creator's toJson. rebuildEvent refreshes the
 * entity-derived fields of a stored body and then passes the body with the header to buildEvent.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.SrtNetStatusEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * The host's SRT push network status: the last SRT status bundle, as JSON.
 */
public class SZTrackingStreamSrtNetEventCreator extends AbstractSZTrackingEventCreator<SrtNetStatusEvent> {

    /**
     * buildBody doesn't clear this, so each build sends the same status again until updateBundle
     * replaces it.
     */
    private Bundle bundle;

    public SZTrackingStreamSrtNetEventCreator() {
        super(EventID.SrtNetStatusEvent.getValue());
    }

    public void updateBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public SrtNetStatusEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        return new SrtNetStatusEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .stat(SZTrackingStreamPushQosStatisticsEventCreator.toJson(bundle))
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, SrtNetStatusEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        SrtNetStatusEvent.Builder builder = new SrtNetStatusEvent.Builder(body);
        // server_ip, video_url and room_id take the entity's current values; session_id and stat
        // keep the stored body's.
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
