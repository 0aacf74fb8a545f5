/*
 * Builds the connection success body from the entity and sets hasReportConnSucceedEvent on it as
 * part of the build. rebuildEvent copies a stored body, refreshes its server, URL and room from
 * the entity, and wraps it with the header.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamConnSucceedEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * The stream connection's success: how long after the play start it connected (never below 0), and
 * whether the host connected. Building marks the connection success reported.
 */
public class SZTrackingStreamConnSucceedEventCreator extends AbstractSZTrackingEventCreator<StreamConnSucceedEvent> {

    public SZTrackingStreamConnSucceedEventCreator() {
        super(EventID.StreamConnSucceedEvent.getValue());
    }

    @Override
    public StreamConnSucceedEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // Set on every build, before the body is made, so the flag is already true even if sending
        // fails afterwards.
        liveInfoEntity.hasReportConnSucceedEvent = true;
        // conn_succeed_cost is connSucceedTime minus the start play time, kept at 0 or above. For
        // example, 1500 - 1200 gives 300, while a connect time of 0 or one earlier than the start
        // gives 0.
        return new StreamConnSucceedEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .conn_succeed_cost(Math.max(liveInfoEntity.connSucceedTime - liveInfoEntity.getStartPlayTime(), 0))
                .is_host(liveInfoEntity.isHost)
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamConnSucceedEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Refreshes only server_ip, video_url and room_id. The connect cost and is_host stay as
        // first built.
        StreamConnSucceedEvent.Builder builder = new StreamConnSucceedEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
