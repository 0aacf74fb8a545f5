package com.dalveren.sz.mediasdk.trim.trimframeview;

import com.dalveren.sz.sspeditor.SSPEditorTimeline;
import com.dalveren.sz.sspplayer.thumbnail.ThumbnailHelper;
import com.dalveren.sz.sspplayer.thumbnail.config.ThumbnailConfig;
import com.dalveren.sz.sspplayer.thumbnail.config.ThumbnailConfigBuilder;

/**
 * Fills the frame strip once the player's timeline is ready: the strip gets its frame slots, and the
 * player's thumbnail maker draws one frame per slot over the timeline, sized as the strip's frames,
 * into the strip's thumbnail callback.
 */
public final class FrameThumbnailTask implements Runnable {
    private final SSZMultipleTrimFrameView frameView;
    private final int videoWidth;
    private final int videoHeight;
    private final SSPEditorTimeline timeline;
    private final int trackType;
    private final int start;

    public FrameThumbnailTask(SSZMultipleTrimFrameView frameView, int videoWidth, int videoHeight,
                              SSPEditorTimeline timeline, int trackType, int start) {
        this.frameView = frameView;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.timeline = timeline;
        this.trackType = trackType;
        this.start = start;
    }

    @Override
    public void run() {
        int count = SSZMultipleTrimFrameView.targetCountsOf(frameView);
        frameView.frameAdapter.setFrames(frameView.totalFrameCount, frameView.frameWidth);
        int[] size = SSZMultipleTrimFrameView.getThumbnailSize(frameView, videoWidth, videoHeight);
        ThumbnailConfigBuilder builder = new ThumbnailConfigBuilder();
        builder.setTimeline(timeline);
        builder.setTrackType(trackType);
        builder.setThumbCount(count);
        builder.setStartTime(start / 1000d);
        builder.setDuration(timeline.duration());
        builder.setThumbWidth(size[0]);
        builder.setThumbHeight(size[1]);
        builder.setRenderWidth(videoWidth);
        builder.setRenderHeight(videoHeight);
        builder.setEnabled(true);
        ThumbnailHelper.generateThumbnails(new ThumbnailConfig(builder), frameView.new ThumbnailCallback());
    }
}
