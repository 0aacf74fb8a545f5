/*
 * Writes the room's trace as one info log line per event: the event name followed by a JSON object
 * of its key and value pairs. Each trace method builds its pairs and calls trace, which logs right
 * away on the caller's thread. The handler is used only by post, which runs a task there until
 * dispose clears it.
 */
package com.dalveren.sszrtc.helpers.proto;

import android.os.Handler;

import com.dalveren.sszrtc.utils.RtcLog;
import com.dalveren.sszrtc.video.CodecType;
import com.dalveren.sszrtc.video.HardwareCodecConfiguration;

import org.json.JSONException;
import org.json.JSONObject;
import org.mediasoup.Transport;

/** The room's trace: each step of the join and of the transports, one line an event, on its handler. */
public class TraceHelper {
    private static final String TAG = "TraceHelper";
    /** Null once disposed. */
    public volatile Handler handler;

    public TraceHelper(Handler handler) {
        this.handler = handler;
    }

    /**
     * The handler is read once, so a concurrent dispose cannot make it null between the check and
     * the post. After dispose, tasks are dropped.
     */
    public void post(Runnable runnable) {
        Handler current = handler;
        if (current != null) {
            current.post(runnable);
        }
    }

    public void dispose() {
        handler = null;
    }

    private void trace(String event, Object... keyValues) {
        JSONObject line = new JSONObject();
        try {
            // The arguments alternate key, value. A trailing key without a value is ignored, and
            // every key must be a String.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // Null is stored as JSONObject.NULL so the key still appears. put with a plain
                // null would leave the key out.
                line.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // On a JSON error the line is still logged, with the pairs put so far.
            RtcLog.w(TAG, event, e);
        }
        RtcLog.i(TAG, event + ": " + line);
    }

    public void traceError(Throwable t) {
        trace("error", "error", String.valueOf(t));
    }

    public void traceCodecType(CodecType encoderType, CodecType decoderType,
            HardwareCodecConfiguration configuration) {
        trace("codecType", "encoder", String.valueOf(encoderType), "decoder", String.valueOf(decoderType),
                "hardware", String.valueOf(configuration));
    }

    public void traceCreateTransport(String id, boolean isSend, boolean success, Throwable t) {
        trace("createTransport", "id", id, "isSend", isSend, "success", success, "error",
                t == null ? null : String.valueOf(t));
    }

    public void traceJoin(boolean success, Throwable t) {
        trace("join", "success", success, "error", t == null ? null : String.valueOf(t));
    }

    public void traceProduce(Transport transport, boolean success, String kind, String detail) {
        // The transport must not be null, since its id is read here.
        trace("produce", "transportId", transport.getId(), "success", success, "kind", kind, "detail", detail);
    }

    public void traceSessionDescription(boolean local, boolean isSend, String id, String type, String sdp) {
        trace("sessionDescription", "local", local, "isSend", isSend, "transportId", id, "type", type,
                "sdp", sdp);
    }

    public void traceConnectionState(boolean isSend, String id, String state) {
        trace("connectionState", "isSend", isSend, "transportId", id, "state", state);
    }

    public void traceIceConnectionState(String id, String state, boolean isSend) {
        trace("iceConnectionState", "transportId", id, "state", state, "isSend", isSend);
    }

    public void updateIceCandidatePair(String id, String local, String remote) {
        trace("iceCandidatePair", "transportId", id, "local", local, "remote", remote);
    }
}
