/*
 * Throttles and builds the content delay body. shouldReport gates reports per entity on the wall
 * clock and records the time it lets one through. updateHostTime stores the host's send time on
 * the creator, and buildBody subtracts that time from the current server timestamp. rebuildEvent
 * refreshes server, URL and room on a stored body.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamContentDelayEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;
import com.dalveren.livetechsdk.trackreport.util.TransformUtil;

/**
 * The content delay: how far the host's send time of the shown content lags behind the server time.
 * Reported at most once a minute per session.
 */
public class SZTrackingStreamContentDelayEventCreator extends AbstractSZTrackingEventCreator<StreamContentDelayEvent> {

    /**
     * The minimum gap, in wall-clock milliseconds, between two reports from the same entity.
     */
    private static final long REPORT_INTERVAL_MS = 60_000;
    /**
     * Kept on the creator, not the entity, so whichever entity builds next uses the latest value
     * given.
     */
    private long hostTime;

    public SZTrackingStreamContentDelayEventCreator() {
        super(EventID.StreamContentDelayEvent.getValue());
    }

    public boolean shouldReport(@NonNull LiveInfoEntity liveInfoEntity) {
        long now = System.currentTimeMillis();
        // With a last time of 10_000 and now at 65_000 the gap is 55_000, so the report is
        // refused. If the clock is set back, the gap turns negative and reports stay blocked until
        // a full minute passes again.
        if (now - liveInfoEntity.lastContentDelayReportTime < REPORT_INTERVAL_MS) {
            return false;
        }
        // The time is recorded as soon as true is returned. A caller that then skips building
        // still has to wait a minute before the next report.
        liveInfoEntity.lastContentDelayReportTime = now;
        return true;
    }

    public void updateHostTime(long hostTime) {
        this.hostTime = hostTime;
    }

    @Override
    public StreamContentDelayEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // content_delay is the server time minus hostTime. A server time of 1_000_500 and a host
        // time of 1_000_000 give 500, and the result is negative when the host time is ahead of
        // the server clock.
        return new StreamContentDelayEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .content_delay(TransformUtil.getCurrentServerTimestamp() - hostTime)
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamContentDelayEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Refreshes only server_ip, video_url and room_id. The stored delay is kept.
        StreamContentDelayEvent.Builder builder = new StreamContentDelayEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
