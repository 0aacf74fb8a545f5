/*
 * Chooses a video send size from the available bandwidth and reports each new choice to the
 * listener. The setters store the inputs on this object: the server's levels, the send transport,
 * the encoder configuration, the mute flag and the capture format. start posts check on the
 * handler, and check then reposts itself every CHECK_INTERVAL_MILLIS until dispose. While video is
 * unmuted, levels are present and the configuration is adaptive, each pass picks a level and calls
 * onBweResolutionChanged only when that level differs from the one reported last.
 */
package com.dalveren.sszrtc.helpers;

import android.content.Context;
import android.os.Handler;

import com.dalveren.sszrtc.utils.RtcLog;
import com.dalveren.sszrtc.video.VideoEncoderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mediasoup.SendTransport;

/**
 * Picks the video send size from the bandwidth: of the server's levels ({@code levels}: width,
 * height, frameRate, minBitrate, startBitrate, maxBitrate in kbps) the largest whose minBitrate the
 * bitrate reaches; the bitrate is the send transport's maximum, capped by the encoder
 * configuration's. A new level is told to the listener; checks run every 2 s while video is on.
 */
public class BweHelper {
    private static final String TAG = "BweHelper";
    static final long CHECK_INTERVAL_MILLIS = 2000L;

    public interface Listener {
        void onBweResolutionChanged(
                int width, int height, int frameRate, int minBitrate, int startBitrate, int maxBitrate);
    }

    private final Handler handler;
    private final Listener listener;
    private JSONArray levels;
    private SendTransport sendTransport;
    private VideoEncoderConfiguration configuration;
    private boolean videoMuted;
    private MediaSessionHelper.CaptureFormat captureFormat;
    private JSONObject current;
    private boolean running;
    /**
     * One Runnable instance is kept so that removeCallbacks in dispose matches what start and
     * check posted.
     */
    private final Runnable check = this::check;

    public BweHelper(Context context, Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void setResolutions(JSONObject resolutions) {
        levels = resolutions != null ? resolutions.optJSONArray("levels") : null;
    }

    public void setSendTransport(SendTransport transport) {
        sendTransport = transport;
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setVideoMuted(boolean muted) {
        videoMuted = muted;
    }

    public void setCaptureFormat(MediaSessionHelper.CaptureFormat format) {
        captureFormat = format;
    }

    /**
     * A second start before dispose posts a second chain that also reschedules itself; dispose
     * stops both, because removeCallbacks drops every pending post of this Runnable.
     */
    public void start() {
        running = true;
        handler.post(check);
    }

    public void dispose() {
        running = false;
        handler.removeCallbacks(check);
    }

    /**
     * Even when the conditions below fail, the next pass is still scheduled, so unmuting or
     * setting levels later takes effect within one interval.
     */
    private void check() {
        if (!running) {
            return;
        }
        if (!videoMuted && levels != null && configuration != null && configuration.adaptive) {
            // The configuration's maximum is the ceiling; a transport maximum of zero or less is
            // ignored. Example: configuration 1500, transport 800 gives 800.
            int bitrate = configuration.maxBitrate;
            if (sendTransport != null && sendTransport.maxBitrate > 0) {
                bitrate = Math.min(bitrate, sendTransport.maxBitrate);
            }
            JSONObject best = null;
            // Of the levels whose minBitrate is at most the bitrate, the one with the largest
            // width times height wins. With the example's 800, levels 640x360 at minimum 300 and
            // 1280x720 at minimum 1200 give 640x360. On equal areas the earlier level stays,
            // because the test is a strict greater-than.
            for (int i = 0; i < levels.length(); i++) {
                JSONObject level = levels.optJSONObject(i);
                if (level != null && level.optInt("minBitrate") <= bitrate
                        && (best == null || area(level) > area(best))) {
                    best = level;
                }
            }
            // Levels are compared by their JSON text, so an unchanged level is not reported again.
            // When no level qualifies, nothing is reported and the previous level stays current.
            if (best != null && (current == null || !best.toString().equals(current.toString()))) {
                current = best;
                RtcLog.i(TAG, "resolution: " + best + ", capture was " + describe(captureFormat));
                listener.onBweResolutionChanged(best.optInt("width"), best.optInt("height"),
                        best.optInt("frameRate"), best.optInt("minBitrate"), best.optInt("startBitrate"),
                        best.optInt("maxBitrate"));
            }
        }
        handler.postDelayed(check, CHECK_INTERVAL_MILLIS);
    }

    private static int area(JSONObject level) {
        return level.optInt("width") * level.optInt("height");
    }

    private static String describe(MediaSessionHelper.CaptureFormat format) {
        return format == null ? "none" : format.width + "x" + format.height + "@" + format.frameRate;
    }
}
