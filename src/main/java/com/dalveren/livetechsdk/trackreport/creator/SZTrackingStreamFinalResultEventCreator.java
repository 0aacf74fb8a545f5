/*
 * Builds the final result body from values set on the creator beforehand and from the entity's
 * session fields. The setters must run before buildBody. The fields are not cleared after a build,
 * so any value not set again carries over into the next result. rebuildEvent refreshes server, URL
 * and room on a stored body.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamFinalResultEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;
import com.dalveren.livetechsdk.trackreport.proto.FinalResultAction;

/**
 * The final result of a stream's connection attempts: the action, host or viewer, the tries and the
 * connect count and interval the player was set to.
 */
public class SZTrackingStreamFinalResultEventCreator extends AbstractSZTrackingEventCreator<StreamFinalResultEvent> {

    /**
     * May stay null. buildBody then sends a null action instead of calling getValue on it.
     */
    private FinalResultAction action;
    /**
     * Set through setIsHost, not read from the entity's isHost field, so the two values are
     * independent.
     */
    private boolean isHost;
    /**
     * This count and the two parameters below are 0 until their setters are called.
     */
    private int try_cnt;
    private int connect_cnt_para;
    private int connect_interval_para;

    public SZTrackingStreamFinalResultEventCreator() {
        super(EventID.StreamFinalResultEvent.getValue());
    }

    public void setAction(FinalResultAction action) {
        this.action = action;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public void setTry_cnt(int try_cnt) {
        this.try_cnt = try_cnt;
    }

    public void setConnect_cnt_para(int connect_cnt_para) {
        this.connect_cnt_para = connect_cnt_para;
    }

    public void setConnect_interval_para(int connect_interval_para) {
        this.connect_interval_para = connect_interval_para;
    }

    @Override
    public StreamFinalResultEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // The action is sent as its numeric value. Everything else in the body comes from the
        // fields as they stand when the body is built.
        return new StreamFinalResultEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .action(action != null ? action.getValue() : null)
                .is_host(isHost)
                .try_cnt(try_cnt)
                .connect_cnt_para(connect_cnt_para)
                .connect_interval_para(connect_interval_para)
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamFinalResultEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Refreshes only server_ip, video_url and room_id. The action and the counts stay as first
        // built.
        StreamFinalResultEvent.Builder builder = new StreamFinalResultEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
