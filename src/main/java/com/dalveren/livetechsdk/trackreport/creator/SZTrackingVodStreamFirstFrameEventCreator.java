/*
 * Turns a replay's first frame time into a VodStreamFirstFrameEvent body and sets a flag on the
 * entity. setFirstFrameTime must run before buildBody, which subtracts the entity's start play
 * time from the stored time. rebuildEvent refreshes server, stream address and room in a stored
 * body and keeps the time and cost worked out at build time.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.VodStreamFirstFrameEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * A replay's first frame: when it showed and how long after the play start (never below 0). Building
 * marks the first frame reported.
 */
public class SZTrackingVodStreamFirstFrameEventCreator extends AbstractSZTrackingEventCreator<VodStreamFirstFrameEvent> {

    private long firstFrameTime;

    public SZTrackingVodStreamFirstFrameEventCreator() {
        super(EventID.VodStreamFirstFrameEvent.getValue());
    }

    public void setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
    }

    @Override
    public VodStreamFirstFrameEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // The flag is set before the body exists, so it holds even if the event built here is
        // never sent.
        liveInfoEntity.hasReportFirstFrameEvent = true;
        // Example for first_frame_cost: a first frame at 1500 and a play start at 1000 give 500; a
        // play start at 2000 gives -500, which is raised to 0. Both times must come from the same
        // clock.
        return new VodStreamFirstFrameEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .first_frame_time(firstFrameTime)
                .first_frame_cost(Math.max(firstFrameTime - liveInfoEntity.getStartPlayTime(), 0))
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, VodStreamFirstFrameEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        VodStreamFirstFrameEvent.Builder builder = new VodStreamFirstFrameEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
