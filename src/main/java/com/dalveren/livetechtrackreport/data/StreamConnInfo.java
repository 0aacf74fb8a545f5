/*
 * Mutable, all-public record of one stream connection's identity, timings, byte and packet
 * counters, stall counts, codec data and end state. The player fills the fields directly. reset()
 * restores each public field from a freshly made instance, and clear() is the same operation.
 */
package com.dalveren.livetechtrackreport.data;

/**
 * One stream connection's timings and counters, as the player hands them over; the live stream
 * connection event is built from it. {@link #reset()} and {@link #clear()} set every field back to its
 * initial value.
 */
public class StreamConnInfo {
    public String sessionId = "";
    public String serverIp = "";
    public String videoUrl = "";
    public int playType;
    public long sdkInitStart;
    public long sdkInitEnd;
    public long reqStart;
    public long dnsStart;
    public long dnsEnd;
    public long connectStart;
    public long connectEnd;
    public long sendReq;
    public long httpheaderRecv;
    public long httpbodyRecv;
    public long firstframeDecodeStart;
    public long firstframeDecodeEnd;
    public long firstframeRenderStart;
    public long firstframeRenderEnd;
    public long reqEnd;
    public long recvBytesWhenFirstVframeDecoded;
    public int recvVpktWhenFirstVframeDecoded;
    public int recvApktWhenFirstVframeDecoded;
    public long recvVideoBytes;
    public long recvAudioBytes;
    public int recvVpackets;
    public int recvApackets;
    public int loadingDuration;
    public int loadingCnt;
    public int blockDuration;
    public int blockCnt;
    public int contentDelay;
    public String resolution = "";
    public String codecType = "";
    public int mediaId;
    public String cdn = "";
    public int decodeMethod;
    public int urlSeq;
    public int retryCnt;
    public int reqStage;
    public int endStage;
    public int endReason;
    public int errorCode;
    public String errorMsg = "";
    public int liveScene;
    public int isLasUrl;
    public long sdkInitStartTime;
    public long sdkInitEndTime;
    public boolean reportNow;

    public void reset() {
        // A new instance carries the declared initial values: empty strings, zeros and false, so
        // reset stays in step with the initializers above.
        StreamConnInfo initial = new StreamConnInfo();
        try {
            // getFields() lists public fields only, so a field added with other visibility would
            // not be reset.
            for (java.lang.reflect.Field field : StreamConnInfo.class.getFields()) {
                // An IllegalAccessException, for example from a public final field, ends the copy
                // at that field and is ignored, leaving the later fields unchanged.
                field.set(this, field.get(initial));
            }
        } catch (IllegalAccessException ignored) {
        }
    }

    /**
     * Same effect as reset().
     */
    public void clear() {
        reset();
    }
}
