/*
 * Extends the audio helper with video details: input and output frame size, capture and
 * transmission type, stream id, camera fps and preview interval. The frame and bitrate counting is
 * inherited. The constructor sets codeType to 10 and transmissionType to 1, but reset sets both to
 * 0 (codeType through super) and leaves capture_type, cameraFps and the preview timing unchanged.
 */
package com.dalveren.sz.yasea.tracking;

import android.os.SystemClock;

public class VideoTrackingDataHelper extends AudioTrackingDataHelper{

    private int transmissionType;
    private int inWidth;
    private int inHeight;

    private int outWidth;
    private int outHeight;
    /**
     * Starts at 1; reset does not restore this value.
     */
    private int capture_type = 1;

    private String stream_id;
    private int cameraFps;
    private long previewCost;
    private long lastPreviewTime;

    public VideoTrackingDataHelper() {
        codeType = 10;
        transmissionType = 1;
    }

    @Override
    public void reset() {
        super.reset();
        transmissionType = 0;
        inWidth = 0;
        inHeight = 0;
        outWidth = 0;
        outHeight = 0;
        // After reset the stream id is "", while before any call it is null.
        stream_id = "";
    }

    public void setInSize(int width, int height) {
        inWidth = width;
        inHeight = height;
    }

    public void setOutSize(int width, int height) {
        outWidth = width;
        outHeight = height;
    }

    /** The frame rate the camera was last set to. */
    public void updateCameraFps(int fps) {
        cameraFps = fps;
    }

    /** The time between the last two previewed frames, in ms (0 for the first). */
    public void calculatePreviewCost() {
        long now = SystemClock.elapsedRealtime();
        // For example, calls at 5000 ms and 5033 ms give a previewCost of 33.
        previewCost = lastPreviewTime == 0 ? 0 : now - lastPreviewTime;
        lastPreviewTime = now;
    }

    public void setCapture_type(int capture_type) {
        this.capture_type = capture_type;
    }

    public void setTransmissionType(int transmissionType) {
        this.transmissionType = transmissionType;
    }

    public void setStreamId(String stream_id) {
        this.stream_id = stream_id;
    }

    public int getTransmissionType() {
        return transmissionType;
    }

    public int getCapture_type() {
        return capture_type;
    }

    public int getInWidth() {
        return inWidth;
    }

    public int getInHeight() {
        return inHeight;
    }

    public int getOutWidth() {
        return outWidth;
    }

    public int getOutHeight() {
        return outHeight;
    }

    public String getStreamId() {
        return stream_id;
    }
}
