/*
 * Plain data holders for one metrics report. Common carries the parts every report shares, and
 * Record, Image and Preview add the fields for a recording, a still image and a live preview. The
 * remaining nested types are the parts those fields point to. Fields are public, and most object
 * fields start null, so whatever fills a report must create each part it writes; only a few parts
 * are built at construction. Camera is the only part with behaviour: a start/stop pair that adds
 * elapsed time into durationMs. @Keep on each type keeps it and its members from being removed or
 * renamed by code shrinking.
 */
package com.dalveren.sz.sargeras.event;

import android.os.SystemClock;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * The camera engine's metric statistics, made by its native side (SSPCameraGorribal's *Stats).
 * The capture layer fills the camera part; the controller turns them into SSPCameraMetricStatsEvent
 * messages. String fields start empty, as a report cannot carry a null string.
 */
@Keep
public final class SSPESargerasMetricStats {

    /**
     * Never instantiated; the outer class only groups the nested types.
     */
    private SSPESargerasMetricStats() {
    }

    /**
     * What one report holds for the whole pipeline.
     */
    @Keep
    public static class Common {
        /**
         * Every part below starts null, so a reader must null-check each part before touching its
         * fields.
         */
        public Basics basics;
        public Camera camera;
        public Microphone microphone;
        public Magic magic;
        public Detect detect;
        public Resolution resolution;
        /**
         * Stat holds only an average, so these carry the mean display rate and mean per-frame
         * display cost, not their spread.
         */
        public Stat displayFps;
        public Stat displayCosttime;
        public Render render;
        public Cpu cpu;
        public Memory memory;
        public Error error;
    }

    @Keep
    public static class Record extends Common {
        /**
         * Starts null rather than as an empty list, so a reader must tell "not filled" apart from
         * "filled with no entries".
         */
        public ArrayList<Encode> encodes;
        public Mux mux;
        public ReMux remux;
        public long durationMs;
        public long firstFramePts;
        public long lastFramePts;
        public int droppedFps;
        public long encodeFinishDelay;
        public long avDelay;
        public long fileBitrate;
        public long fileSizeByte;
    }

    @Keep
    public static class Image extends Common {
        /**
         * Built eagerly, unlike Common's Stat fields, so a filler can write avg into them without
         * creating them first.
         */
        public Stat dumpTakeCosstime = new Stat();
        public Stat dumpTotalCosstime = new Stat();
    }

    @Keep
    public static class Preview extends Common {
        public Performance performance;
    }

    @Keep
    public static class Performance {
        /** 0: frame lag, 1: live streaming aggregate, 2: jank. */
        public int eventType;
        public long captureDuration;
        public long occurTime;
        public BussinessParam bussinessParam;
        public AggregateData aggregateData;
        /**
         * Only jank is built up front; bussinessParam, aggregateData, lowFps and scoreDetail stay
         * null unless the filler sets them.
         */
        public Jank jank = new Jank();
        public LowFps lowFps;
        public FluencyScoreDetail scoreDetail;
    }

    @Keep
    public static class Jank {
        public long occurTime;
        /** 1: a jank the client is told of. */
        public int jankType;
        public long jankDuration;
        public float fps;
    }

    @Keep
    public static class BussinessParam {
        public String sessionId = "";
        public int stageType;
        public boolean useMagic;
        public boolean useFilter;
        public boolean useMakeup;
        public boolean useMMCBeauty;
        public boolean useGreenScreen;
    }

    @Keep
    public static class AggregateData {
        public int bigJankCount;
        public long bigJankDuration;
        public int bigStutter;
        public int jankCount;
        public long jankDuration;
        public int stutter;
        public float avgFPS;
        public float cameraFPS;
        public float avgFrameTime;
        public float fluencyScore;
        public long startTime;
        public long endTime;
        public long aggregateDuration;
    }

    @Keep
    public static class LowFps {
        public float avgFPS;
        public float maxFPS;
        public float minFPS;
        public double avgFrameTime;
        public double maxFrameTime;
        public double minFrameTime;
    }

    @Keep
    public static class FluencyScoreDetail {
        public int currentRet;
        public float last1fps;
        public float last2fps;
        public int subscore1count;
        public int subscore2count;
        public int subscore3count;
        public float apdexScore;
    }

    /**
     * The camera's side of a report: the rate asked of the camera, its capture size and, for a
     * recording, how long it ran.
     */
    @Keep
    public static class Camera {
        /**
         * The rate asked of the camera, which can differ from the rate frames arrive at.
         */
        public int targetFps;
        public Resolution resolution;
        public long durationMs;
        /**
         * Zero means no span is running; stopDuration relies on this to ignore a stop without a
         * matching start.
         */
        private long startMs;

        /**
         * Drops a running span as well as the total, so a stopDuration after reset adds nothing.
         */
        public void reset() {
            durationMs = 0;
            startMs = 0;
        }

        /**
         * Overwrites any running start, so two starts without a stop lose the first span's time;
         * elapsedRealtime keeps counting through deep sleep and is never set back.
         */
        public void startDuration() {
            startMs = SystemClock.elapsedRealtime();
        }

        /**
         * Adds the span to the total instead of replacing it, so several start/stop pairs sum up.
         * For example, spans of 2500 ms and 1500 ms give durationMs 4000. A second stop in a row
         * does nothing.
         */
        public void stopDuration() {
            if (startMs != 0) {
                durationMs += SystemClock.elapsedRealtime() - startMs;
                startMs = 0;
            }
        }
    }

    @Keep
    public static class Microphone {
        public AudioAttr attr;
    }

    @Keep
    public static class AudioAttr {
        public int sampleRate;
        public int sampleFormat;
        public int channels;
    }

    @Keep
    public static class Resolution {
        public int width;
        public int height;
    }

    @Keep
    public static class Stat {
        /**
         * Only a mean is kept; minimum, maximum and count are not part of a report.
         */
        public double avg;
    }

    @Keep
    public static class Encode {
        public int videoEncodeType;
        public int codecId;
        /**
         * Resolution is built here, but attr and the three Stat fields start null.
         */
        public Resolution resolution = new Resolution();
        public int videoProfile;
        public int tolerance;
        public int iFrameInterval;
        public double fps;
        public int gopSize;
        public int bFrames;
        public long videoBitrate;
        public int audioEncodeType;
        public int audioProfile;
        public AudioAttr attr;
        public long audioBitrate;
        public boolean isFallback;
        public Stat videoEncodeFps;
        public Stat videoEncodeCosttime;
        public Stat audioEncodeCosttime;
        public long initMs;
        public double firstEncodeMs;
    }

    @Keep
    public static class Mux {
        public int type;
        public String path = "";
        public String metadata = "";
        /**
         * Built eagerly like Encode's, while attr, fps and costtime start null.
         */
        public Resolution resolution = new Resolution();
        public long videoBitrate;
        public int videoCodecId;
        public int videoProfile;
        public AudioAttr attr;
        public long audioBitrate;
        public int audioCodeId;
        public int audioProfile;
        public Stat fps;
        public Stat costtime;
    }

    @Keep
    public static class ReMux {
        public String outputFilepath = "";
        public String inVideoPath = "";
        public String inAudioPath = "";
        /**
         * Demux has no fields on this side, so these only show whether each input was demuxed.
         */
        public Demux videoDemux;
        public Demux audioDemux;
        public Stat writeVideoPktCosttime;
        public Stat writeAudioPktCosttime;
        public Stat totalCosttime;
    }

    /** The parts whose figures only the native side knows and fills. */
    @Keep
    public static class Basics {
    }

    @Keep
    public static class Magic {
    }

    @Keep
    public static class Detect {
    }

    @Keep
    public static class Render {
    }

    @Keep
    public static class Cpu {
    }

    @Keep
    public static class Memory {
    }

    @Keep
    public static class Error {
    }

    @Keep
    public static class Demux {
    }
}
