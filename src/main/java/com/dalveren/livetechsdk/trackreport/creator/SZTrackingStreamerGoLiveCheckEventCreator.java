/*
 * Records the address of a test stream and the result of a go-live check, and builds a
 * StreamerGoLiveCheckEvent body from them plus the entity's session, room, server and stream
 * address. The setters must run before buildBody, because it reads the fields at that moment.
 * rebuildEvent refreshes server, stream address and room in a stored body and keeps its test
 * address and result.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamerGoLiveCheckEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * The host's go-live check: the test stream's address and the check's result.
 */
public class SZTrackingStreamerGoLiveCheckEventCreator extends AbstractSZTrackingEventCreator<StreamerGoLiveCheckEvent> {

    /**
     * This is null until setTestVideoUrl runs; the main stream address comes from the entity
     * instead, so the two can differ.
     */
    private String testVideoUrl;
    /**
     * Because this is an int, an unset result reaches the builder as 0, never as null.
     */
    private int goLiveResult;

    public SZTrackingStreamerGoLiveCheckEventCreator() {
        super(EventID.StreamerGoLiveCheckEvent.getValue());
    }

    public void setTestVideoUrl(String testVideoUrl) {
        this.testVideoUrl = testVideoUrl;
    }

    public void setGoLiveResult(int goLiveResult) {
        this.goLiveResult = goLiveResult;
    }

    @Override
    public StreamerGoLiveCheckEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        return new StreamerGoLiveCheckEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .test_video_url(testVideoUrl)
                .go_live_result(goLiveResult)
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamerGoLiveCheckEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        StreamerGoLiveCheckEvent.Builder builder = new StreamerGoLiveCheckEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
