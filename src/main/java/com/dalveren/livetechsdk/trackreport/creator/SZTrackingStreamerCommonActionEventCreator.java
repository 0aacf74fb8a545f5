/*
 * Holds a host action code and its extra data and puts them into a StreamerCommonActionEvent body,
 * together with the entity's session, room, server and stream address. Callers assign action
 * directly, and assign extra_data directly or through setExtra_data; a build resets neither of
 * them. rebuildEvent refreshes the entity-derived fields of a stored body, all except the session
 * id, before calling buildEvent.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamerCommonActionEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * A host's action with its extra data (JSON), as the streamer sets them.
 */
public class SZTrackingStreamerCommonActionEventCreator extends AbstractSZTrackingEventCreator<StreamerCommonActionEvent> {

    /**
     * This field is public and has no setter; it is 0 until a caller assigns it, and in that case
     * 0 is sent as the action.
     */
    public int action;
    public String extra_data;

    public SZTrackingStreamerCommonActionEventCreator() {
        super(EventID.StreamerCommonActionEvent.getValue());
    }

    public void setExtra_data(String extra_data) {
        this.extra_data = extra_data;
    }

    @Override
    public StreamerCommonActionEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        return new StreamerCommonActionEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .action(action)
                .extra_data(extra_data)
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamerCommonActionEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Action and extra data keep the stored body's values, so a rebuild never picks up later
        // assignments to this creator's fields.
        StreamerCommonActionEvent.Builder builder = new StreamerCommonActionEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
