/*
 * Collects speed test results through its setters and turns them into a StreamSpeedTestEvent body,
 * taking only the video URL from the entity. The reporter calls buildBody to make the body from
 * whatever the setters last stored. It calls rebuildEvent to refresh that URL in a stored body
 * before passing the body with a header to buildEvent. Values stay after a build, so a later build
 * sends them again unless a setter replaces them.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamSpeedTestEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * A stream speed test: per tested stream the bitrates, fps, server and speed, each list joined with ",".
 */
public class SZTrackingStreamSpeedTestEventCreator extends AbstractSZTrackingEventCreator<StreamSpeedTestEvent> {

    /**
     * Each of these fields stays null until its setter runs, and a null value goes to the builder
     * as null.
     */
    private String uid;
    private String audio_rate;
    private String video_rate;
    private String fps;
    private String server_ip;
    private String test_video_speed;
    private String test_video_rate;

    public SZTrackingStreamSpeedTestEventCreator() {
        super(EventID.StreamSpeedTestEvent.getValue());
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAudio_rate(String audio_rate) {
        this.audio_rate = audio_rate;
    }

    public void setVideo_rate(String video_rate) {
        this.video_rate = video_rate;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public void setTest_video_speed(String test_video_speed) {
        this.test_video_speed = test_video_speed;
    }

    public void setTest_video_rate(String test_video_rate) {
        this.test_video_rate = test_video_rate;
    }

    @Override
    public StreamSpeedTestEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // This body has no session or room id; uid is its only identity field, and it comes from
        // setUid rather than from the entity.
        return new StreamSpeedTestEvent.Builder()
                .uid(uid)
                .video_url(liveInfoEntity.mVideoUrl)
                .audio_rate(audio_rate)
                .video_rate(video_rate)
                .fps(fps)
                .server_ip(server_ip)
                .test_video_speed(test_video_speed)
                .test_video_rate(test_video_rate)
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamSpeedTestEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Only video_url follows the entity's current value; uid and every test value keep what
        // the stored body held.
        StreamSpeedTestEvent.Builder builder = new StreamSpeedTestEvent.Builder(body);
        builder.video_url = liveInfoEntity.mVideoUrl;
        return buildEvent(header, builder.build());
    }
}
