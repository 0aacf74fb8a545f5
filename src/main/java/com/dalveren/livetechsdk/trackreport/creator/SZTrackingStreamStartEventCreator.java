/*
 * Turns a LiveInfoEntity into a StreamStartEvent body and keeps no state of its own. buildBody
 * reads the session, room, server, stream address and start play time from the entity at the
 * moment it runs. rebuildEvent takes a stored body, refreshes its server, stream address and room
 * from the entity, and passes it with the header to buildEvent.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamStartEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * A viewer's play start: the session's stream and when the play started.
 */
public class SZTrackingStreamStartEventCreator extends AbstractSZTrackingEventCreator<StreamStartEvent> {

    public SZTrackingStreamStartEventCreator() {
        super(EventID.StreamStartEvent.getValue());
    }

    @Override
    public StreamStartEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        return new StreamStartEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .start_time(liveInfoEntity.getStartPlayTime())
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamStartEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        StreamStartEvent.Builder builder = new StreamStartEvent.Builder(body);
        // start_time and session_id are not refreshed, so a rebuilt event still reports the play
        // start and session of the original build.
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
