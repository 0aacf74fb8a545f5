/*
 * Holds the local media state. The audio and video tracks are created lazily from the peer
 * connection factory and are released together. Capture is a set of flags (started, capturing,
 * background) that enable or disable the video track. In the background, the local view is
 * detached and the renderer stays attached. External frames reach the video track only after
 * setupExternalVideoSource and only while capture runs, passing through the optional video
 * processor. The camera id, the preferred camera side and the audio flags are stored values. The
 * public methods that touch the tracks, the view or the flags lock this object.
 */
package com.dalveren.sszrtc.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.sszrtc.helpers.proto.logstream.MediaLogStream;
import com.dalveren.sszrtc.helpers.proto.logstream.SdkLogStream;
import com.dalveren.sszrtc.interfaces.ResultCallback;
import com.dalveren.sszrtc.utils.RtcLog;
import com.dalveren.sszrtc.utils.RtcUtils;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;
import com.dalveren.sszrtc.video.VideoEncoderConfiguration;
import com.dalveren.sszrtc.video.VideoProcessor;
import com.dalveren.sszrtc.video.VideoRenderer;
import com.dalveren.sszrtc.view.RenderView;

import org.webrtc.AudioTrack;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoFrame;
import org.webrtc.VideoTrack;

/**
 * The local media: the audio and video tracks, the capture state and its format, the camera in use,
 * the local view and the external frames pushed in place of the camera (through the video processor).
 */
public class MediaSessionHelper {
    private static final String TAG = "MediaSessionHelper";
    /** Camera ids: "0" back, "1" front. */
    private static final String FRONT_CAMERA = "1";
    private static final String BACK_CAMERA = "0";

    /** The size and frame rate local video is captured at. */
    public static class CaptureFormat {
        public final int width;
        public final int height;
        public final int frameRate;

        public CaptureFormat(int width, int height, int frameRate) {
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
        }
    }

    private final PeerConnectionFactory factory;
    /**
     * Names both tracks ("audio-" and "video-" plus this id), so every helper instance gets its
     * own track ids.
     */
    public final String sessionId = RtcUtils.shortId();
    public volatile String cameraId = FRONT_CAMERA;
    public volatile boolean capturing;
    /** Capture runs in the background: frames are sent but not shown. */
    public volatile boolean background;
    /**
     * The capture format until an encoder configuration or changeCaptureFormat replaces it.
     */
    public volatile CaptureFormat captureFormat = new CaptureFormat(640, 360, 15);
    /** 0 the camera, 1 external frames. */
    public volatile int videoSource;
    public volatile String preferCameraFace;
    /**
     * A set, so adding a flag twice keeps one entry, and one removeAudioFlag call then reports
     * success.
     */
    private final java.util.Set<String> audioFlags = new java.util.HashSet<>();
    private VideoRenderer videoRenderer;
    /**
     * Set by startCapture and cleared only by release. It survives stopCapture, and that is what
     * lets resumeCapture restart capture.
     */
    private boolean started;
    private boolean externalVideoSource;
    private VideoProcessor videoProcessor;
    private AudioTrack audioTrack;
    private VideoTrack videoTrack;
    private RenderView localRenderView;

    public MediaSessionHelper(Context context, EglBase eglBase, PeerConnectionFactory factory,
            EventDispatcher2 dispatcher, MediaLogStream mediaLogStream, SdkLogStream sdkLogStream) {
        this.factory = factory;
    }

    /**
     * Created on first use. After release, the next call creates a new track.
     */
    public synchronized AudioTrack getAudioTrack() {
        if (audioTrack == null) {
            audioTrack = factory.createAudioTrack("audio-" + sessionId);
        }
        return audioTrack;
    }

    public synchronized VideoTrack getVideoTrack() {
        if (videoTrack == null) {
            videoTrack = factory.createVideoTrack("video-" + sessionId);
        }
        return videoTrack;
    }

    /**
     * Copies only the width, height and frame rate of the configuration.
     */
    public synchronized void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        captureFormat = new CaptureFormat(configuration.width, configuration.height, configuration.frameRate);
    }

    public synchronized void changeCaptureFormat(int width, int height, int frameRate) {
        RtcLog.i(TAG, "changeCaptureFormat, " + width + "x" + height + "@" + frameRate);
        captureFormat = new CaptureFormat(width, height, frameRate);
    }

    /**
     * The old view's sink is removed first, so passing the same view again detaches it and
     * attaches it once more according to the current background flag. In the background, the view
     * is stored but not attached.
     */
    public synchronized void setLocalRenderView(RenderView view) {
        VideoTrack track = getVideoTrack();
        if (localRenderView != null) {
            track.removeSink(localRenderView);
        }
        localRenderView = view;
        if (view != null && !background) {
            track.addSink(view);
        }
    }

    /** Starts capture; in the background frames go out without the local view. */
    public synchronized boolean startCapture(boolean inBackground) {
        RtcLog.i(TAG, "startCapture, background: " + inBackground + ", external: " + externalVideoSource);
        started = true;
        capturing = true;
        background = inBackground;
        getVideoTrack().setEnabled(true);
        setLocalRenderView(localRenderView);
        return true;
    }

    /** Starts capture again in the foreground after a stop, when it had been started. */
    public synchronized void resumeCapture() {
        // Does nothing when capture was never started or has been released, or when it already
        // runs in the foreground. A capture running in the background is brought to the
        // foreground.
        if (!started || (capturing && !background)) {
            return;
        }
        startCapture(false);
    }

    /**
     * Only disables the track. Sinks, the started flag and the background flag stay as they are.
     */
    public synchronized void stopCapture() {
        if (!capturing) {
            return;
        }
        RtcLog.i(TAG, "stopCapture");
        capturing = false;
        getVideoTrack().setEnabled(false);
    }

    /**
     * Capture is stopped and the view detached before the tracks are disposed, so no sink is left
     * on a disposed track.
     */
    public synchronized void release() {
        stopCapture();
        started = false;
        setLocalRenderView(null);
        if (audioTrack != null) {
            audioTrack.dispose();
        }
        if (videoTrack != null) {
            videoTrack.dispose();
        }
        audioTrack = null;
        videoTrack = null;
    }

    /** Sends an external frame, through the video processor, while capture runs. */
    public void pushVideoFrame(VideoFrame frame) {
        VideoProcessor processor;
        // The flags and the processor are read under the lock. Processing runs outside it, so a
        // slow processor does not block the synchronized methods.
        synchronized (this) {
            if (!externalVideoSource || !capturing) {
                return;
            }
            processor = videoProcessor;
        }
        // Without a processor the frame is sent unchanged. A processor that returns null drops the
        // frame.
        VideoFrame out = processor != null ? processor.process(frame) : frame;
        if (out != null) {
            getVideoTrack().onFrame(out);
        }
    }

    /** Switches to the given camera, or to the other side when none is given. */
    public void switchCamera(String id, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(id)) {
            // With no id given, the current id "1" gives "0", and any other current id gives "1".
            // The chosen id is stored in cameraId and passed to the callback.
            id = FRONT_CAMERA.equals(cameraId) ? BACK_CAMERA : FRONT_CAMERA;
        }
        cameraId = id;
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    public void setCameraId(String id) {
        cameraId = id;
    }

    public synchronized void setVideoProcessor(VideoProcessor processor) {
        videoProcessor = processor;
    }

    public synchronized void setupExternalVideoSource() {
        externalVideoSource = true;
        videoSource = 1;
    }

    public void enableExternalVideoSource() {
        setupExternalVideoSource();
    }

    public void setLocalView(RenderView view) {
        setLocalRenderView(view);
    }

    public void setEncoderConfiguration(VideoEncoderConfiguration configuration) {
        setVideoEncoderConfiguration(configuration);
    }

    public void restartCapture() {
        resumeCapture();
    }

    /** The side ("front", "back") the camera opens on. */
    public void setPreferCameraFace(String face) {
        preferCameraFace = face;
        // Any face other than "back", null included, selects the front camera id.
        setCameraId("back".equals(face) ? BACK_CAMERA : FRONT_CAMERA);
    }

    public synchronized void addAudioFlag(String flag) {
        audioFlags.add(flag);
    }

    /** Drops an audio processing flag; a flag not set fails through the callback. */
    public void removeAudioFlag(String flag, ResultCallback<String> callback) {
        // The set is changed under the lock, while the callback runs outside it.
        boolean removed;
        synchronized (this) {
            removed = audioFlags.remove(flag);
        }
        if (callback == null) {
            return;
        }
        if (removed) {
            callback.onSuccess(flag);
        } else {
            callback.onFailed(new IllegalArgumentException("no audio flag " + flag));
        }
    }

    /** Takes each local frame as it is sent. */
    public synchronized void setVideoRenderer(VideoRenderer renderer) {
        // The renderer is attached whatever the background flag is, unlike the local view, so it
        // gets frames during background capture too.
        VideoTrack track = getVideoTrack();
        if (videoRenderer != null) {
            track.removeSink(videoRenderer);
        }
        videoRenderer = renderer;
        if (renderer != null) {
            track.addSink(renderer);
        }
    }
}
