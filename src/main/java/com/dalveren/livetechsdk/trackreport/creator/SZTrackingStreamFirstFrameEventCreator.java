/*
 * Builds the first frame body from the time given to setFirstFrameTime and from the entity's start
 * play time and retry count. It sets hasReportFirstFrameEvent on the entity during the build.
 * rebuildEvent refreshes server, URL and room on a stored body.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamFirstFrameEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * A live stream's first frame: when it showed and how long after the play start (never below 0), with
 * the retries. Built once per play: building marks the first frame reported.
 */
public class SZTrackingStreamFirstFrameEventCreator extends AbstractSZTrackingEventCreator<StreamFirstFrameEvent> {

    /**
     * Stays 0 until setFirstFrameTime is called. If it is still 0, any start time at or above 0
     * makes first_frame_cost 0.
     */
    private long firstFrameTime;

    public SZTrackingStreamFirstFrameEventCreator() {
        super(EventID.StreamFirstFrameEvent.getValue());
    }

    public void setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    @Override
    public StreamFirstFrameEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // Set on every build, before the body exists, so the flag is true even if the event is
        // never sent.
        liveInfoEntity.hasReportFirstFrameEvent = true;
        // first_frame_cost is the first frame time minus the start play time, kept at 0 or above.
        // A first frame at 2300 with a start at 2000 gives 300. retry_cnt is read from the entity
        // at build time.
        return new StreamFirstFrameEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .first_frame_time(firstFrameTime)
                .first_frame_cost(Math.max(firstFrameTime - liveInfoEntity.getStartPlayTime(), 0))
                .retry_cnt(liveInfoEntity.retryCount)
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamFirstFrameEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Refreshes only server_ip, video_url and room_id. The times and the retry count stay.
        StreamFirstFrameEvent.Builder builder = new StreamFirstFrameEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
