/*
 * Each message class pairs with a Builder whose public fields end in "_" and whose constructor
 * lists the field names in field-number order. build() runs MessageBuilder.snapshot, which reads
 * those fields by reflection and keeps only the ones whose bit is set, along with every repeated
 * list. The Message keeps that array, and toByteArray() encodes it with protobuf's
 * CodedOutputStream, nesting sub-messages as length-delimited bytes. A field's number is its
 * position in the name list plus one, and that number appears nowhere else in the code.
 */
package com.dalveren.sz.sargeras.event;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera engine's metric reports (generated protobuf messages, written by hand with what the
 * controller and EventMetricConverter call). A builder keeps each field under its generated name and
 * marks a set field n in bitField0_ with bit n - 1; build() takes the set fields (and every element of
 * a repeated one) and toByteArray() writes them in protobuf's wire format.
 */
public final class SSPCameraMetricStatsEvent {

    private SSPCameraMetricStatsEvent() {
    }

    /**
     * Holds the values of one built message; it exposes no getters, only its encoded bytes.
     */
    public abstract static class Message {
        /**
         * Index i holds field number i + 1: null for a field that is not written, a List for a
         * repeated field, else a boxed value or a nested Message.
         */
        private final Object[] values;

        /**
         * The values are taken once here, so changes to the builder after build() do not reach
         * this message.
         */
        Message(MessageBuilder builder) {
            values = builder.snapshot();
        }

        /**
         * Encodes into a fresh stream on each call, so nested messages are encoded anew every time
         * the outer one is.
         */
        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            try {
                // Fields are written in ascending number order, as their index in values gives
                // them.
                for (int i = 0; i < values.length; i++) {
                    // A repeated field writes one entry per element, each under the same number,
                    // in list order; an empty list writes nothing.
                    if (values[i] instanceof List) {
                        for (Object element : (List<?>) values[i]) {
                            write(out, i + 1, element);
                        }
                    } else if (values[i] != null) {
                        write(out, i + 1, values[i]);
                    }
                }
                // CodedOutputStream buffers its output, so without this flush the byte array would
                // miss its last bytes.
                out.flush();
            } catch (IOException e) {
                // Writing into a ByteArrayOutputStream has no I/O to fail, so any IOException
                // becomes an unchecked one here.
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        /**
         * The boxed type that reflection gives the builder field selects the wire encoding: int
         * becomes int32, long int64, float and double fixed-width, boolean bool and String a UTF-8
         * string.
         */
        private static void write(CodedOutputStream out, int number, Object value) throws IOException {
            if (value instanceof Integer) {
                out.writeInt32(number, (Integer) value);
            } else if (value instanceof Long) {
                out.writeInt64(number, (Long) value);
            } else if (value instanceof Float) {
                out.writeFloat(number, (Float) value);
            } else if (value instanceof Double) {
                out.writeDouble(number, (Double) value);
            } else if (value instanceof Boolean) {
                out.writeBool(number, (Boolean) value);
            } else if (value instanceof String) {
                out.writeString(number, (String) value);
            } else {
                // Any other value is taken to be a nested Message and is written as its own
                // encoded bytes with a length prefix.
                out.writeByteArray(number, ((Message) value).toByteArray());
            }
        }
    }

    /**
     * Base of every builder: the subclass passes its field names to the constructor and declares,
     * for each name x, a public field x_ and, for message fields, xBuilder_.
     */
    public abstract static class MessageBuilder {
        /**
         * Presence bits, bit i for the field at index i. Example: CameraStats with targetFps and
         * durationMs set holds 1 | 4 = 5. Because 1 << i wraps at 32 in Java, only the first 32
         * names have their own bit; the longest list here has 23.
         */
        public int bitField0_;
        /**
         * Field names in number order; a null entry leaves that number unused.
         */
        private final String[] fields;

        MessageBuilder(String... fields) {
            this.fields = fields;
        }

        /**
         * Does nothing; build() reads fields and bits directly, so no change has to be announced.
         */
        public void onChanged() {
        }

        /**
         * A field's value is its nested builder's when one was made, else its own; a message field
         * that is set but holds nothing is written empty, as its default instance.
         */
        Object[] snapshot() {
            // One slot per name; a slot stays null unless it is filled below.
            Object[] values = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                // A null name leaves its slot null, so that number is never written.
                if (fields[i] == null) {
                    continue;
                }
                // Looks up the public field "xBuilder_", such as basicsBuilder_; a name with no
                // such field, or a null one, falls back to reading "x_".
                Object nested = read(fields[i] + "Builder_");
                // A nested builder takes precedence over x_ even when its message was never given,
                // so x_ is then ignored.
                Object value = nested instanceof FieldBuilder ? ((FieldBuilder<?>) nested).message
                        : nested instanceof RepeatedFieldBuilder ? ((RepeatedFieldBuilder<?>) nested).messages
                        : read(fields[i] + "_");
                // A list is copied whatever its bit, so later changes to the builder's list do not
                // reach the message.
                if (value instanceof List) {
                    values[i] = new ArrayList<>((List<?>) value);
                } else if ((bitField0_ & (1 << i)) != 0) {
                    values[i] = value != null ? value : EMPTY;
                }
            }
            return values;
        }

        /**
         * getField finds public fields only, including inherited ones, on the concrete builder
         * class.
         */
        private Object read(String name) {
            try {
                return getClass().getField(name).get(this);
            } catch (NoSuchFieldException e) {
                // A missing field reads as null, which snapshot treats as unset.
                return null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * BasicsStats has no fields, so its encoding is zero bytes, the same as an empty message of
     * any type. Building it runs snapshot over zero names, so EMPTY is never read while it is
     * still being set.
     */
    private static final Message EMPTY = BasicsStats.newBuilder().build();

    /**
     * Holds a message field while it is built on its own; {@code i} hands it the message.
     */
    public static final class FieldBuilder<M extends Message> {
        /**
         * Stays null until i is called, and snapshot then uses EMPTY if the field's bit is set.
         */
        M message;

        /**
         * A later call replaces the message given before.
         */
        public void i(M value) {
            message = value;
        }
    }

    /**
     * Holds a repeated message field while it is built on its own; {@code b} adds messages to it.
     */
    public static final class RepeatedFieldBuilder<M extends Message> {
        /**
         * Read by snapshot in place of the builder's own list.
         */
        final List<M> messages = new ArrayList<>();

        /**
         * Appends in iteration order; repeated calls add up, and duplicates are kept.
         */
        public void b(Iterable<? extends M> values) {
            for (M value : values) {
                messages.add(value);
            }
        }
    }

    /**
     * An image report: fields 1 to 14, in the order given to the builder's constructor.
     */
    public static final class ImageStatsEvent extends Message {
        ImageStatsEvent(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public BasicsStats basics_;
            public FieldBuilder<BasicsStats> basicsBuilder_;
            public CameraStats camera_;
            public FieldBuilder<CameraStats> cameraBuilder_;
            public MicrophoneStats microphone_;
            public FieldBuilder<MicrophoneStats> microphoneBuilder_;
            public MagicStats magic_;
            public FieldBuilder<MagicStats> magicBuilder_;
            public DetectStats detect_;
            public FieldBuilder<DetectStats> detectBuilder_;
            /**
             * Starts as "" but is written only once bit 5 (value 32) is set; a set "" is written
             * as an empty string.
             */
            public String resolution_ = "";
            public StatValue displayFps_;
            public FieldBuilder<StatValue> displayFpsBuilder_;
            public StatValue displayCosttime_;
            public FieldBuilder<StatValue> displayCosttimeBuilder_;
            public RenderStats render_;
            public FieldBuilder<RenderStats> renderBuilder_;
            public long dumpTakeCosttime_;
            public long dumpTotalCosttime_;
            public CpuStats cpu_;
            public FieldBuilder<CpuStats> cpuBuilder_;
            public MemoryStats memory_;
            public FieldBuilder<MemoryStats> memoryBuilder_;
            public ErrorStats error_;
            public FieldBuilder<ErrorStats> errorBuilder_;

            /**
             * Numbers: basics 1, camera 2, microphone 3, magic 4, detect 5, resolution 6,
             * displayFps 7, displayCosttime 8, render 9, dumpTakeCosttime 10 (bit value 512),
             * dumpTotalCosttime 11, cpu 12, memory 13, error 14.
             */
            Builder() {
                super("basics", "camera", "microphone", "magic", "detect", "resolution", "displayFps",
                        "displayCosttime", "render", "dumpTakeCosttime", "dumpTotalCosttime", "cpu", "memory", "error");
            }

            public ImageStatsEvent build() {
                return new ImageStatsEvent(this);
            }
        }
    }

    /**
     * A preview report: fields 1 to 13, laid out like the image report without its two dump times
     * and with performance last.
     */
    public static final class PreviewStatsEvent extends Message {
        PreviewStatsEvent(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public BasicsStats basics_;
            public FieldBuilder<BasicsStats> basicsBuilder_;
            public CameraStats camera_;
            public FieldBuilder<CameraStats> cameraBuilder_;
            public MicrophoneStats microphone_;
            public FieldBuilder<MicrophoneStats> microphoneBuilder_;
            public MagicStats magic_;
            public FieldBuilder<MagicStats> magicBuilder_;
            public DetectStats detect_;
            public FieldBuilder<DetectStats> detectBuilder_;
            public String resolution_ = "";
            public StatValue displayFps_;
            public FieldBuilder<StatValue> displayFpsBuilder_;
            public StatValue displayCosttime_;
            public FieldBuilder<StatValue> displayCosttimeBuilder_;
            public RenderStats render_;
            public FieldBuilder<RenderStats> renderBuilder_;
            public CpuStats cpu_;
            public FieldBuilder<CpuStats> cpuBuilder_;
            public MemoryStats memory_;
            public FieldBuilder<MemoryStats> memoryBuilder_;
            public ErrorStats error_;
            public FieldBuilder<ErrorStats> errorBuilder_;
            public PerformanceStats performance_;
            public FieldBuilder<PerformanceStats> performanceBuilder_;

            /**
             * cpu is 10, memory 11 and error 12 here, not 12 to 14 as in the image report;
             * performance is 13, bit value 4096.
             */
            Builder() {
                super("basics", "camera", "microphone", "magic", "detect", "resolution", "displayFps",
                        "displayCosttime", "render", "cpu", "memory", "error", "performance");
            }

            public PreviewStatsEvent build() {
                return new PreviewStatsEvent(this);
            }
        }
    }

    /**
     * A recording report with 23 fields, including the repeated encodes field.
     */
    public static final class RecordStatsEvent extends Message {
        RecordStatsEvent(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public BasicsStats basics_;
            public FieldBuilder<BasicsStats> basicsBuilder_;
            public CameraStats camera_;
            public FieldBuilder<CameraStats> cameraBuilder_;
            public MicrophoneStats microphone_;
            public FieldBuilder<MicrophoneStats> microphoneBuilder_;
            public MagicStats magic_;
            public FieldBuilder<MagicStats> magicBuilder_;
            public DetectStats detect_;
            public FieldBuilder<DetectStats> detectBuilder_;
            public String resolution_ = "";
            public StatValue displayFps_;
            public FieldBuilder<StatValue> displayFpsBuilder_;
            public StatValue displayCosttime_;
            public FieldBuilder<StatValue> displayCosttimeBuilder_;
            public RenderStats render_;
            public FieldBuilder<RenderStats> renderBuilder_;
            /**
             * Starts as the shared immutable empty list; written as no entries until elements are
             * added or encodesBuilder_ is made.
             */
            public List<EncodeStats> encodes_ = Collections.emptyList();
            public RepeatedFieldBuilder<EncodeStats> encodesBuilder_;

            /**
             * Replaces the list with an ArrayList copy before elements are added, since the
             * initial empty list rejects additions; an ArrayList already in place is kept.
             */
            public void ensureEncodesIsMutable() {
                if (!(encodes_ instanceof ArrayList)) {
                    encodes_ = new ArrayList<>(encodes_);
                }
            }

            public MuxStats mux_;
            public FieldBuilder<MuxStats> muxBuilder_;
            public RemuxStats remux_;
            public FieldBuilder<RemuxStats> remuxBuilder_;
            public long durationMs_;
            public long firstFramePts_;
            public long lastFramePts_;
            public int droppedFps_;
            public long encodeFinishDelay_;
            public long avDelay_;
            public long fileBitrate_;
            public long fileSizeByte_;
            public CpuStats cpu_;
            public FieldBuilder<CpuStats> cpuBuilder_;
            public MemoryStats memory_;
            public FieldBuilder<MemoryStats> memoryBuilder_;
            public ErrorStats error_;
            public FieldBuilder<ErrorStats> errorBuilder_;

            /**
             * encodes is 10 and is written whatever its bit; mux 11, remux 12, durationMs 13,
             * firstFramePts 14, lastFramePts 15, droppedFps 16, encodeFinishDelay 17, avDelay 18,
             * fileBitrate 19, fileSizeByte 20, cpu 21, memory 22, error 23, so error is bit 22,
             * value 4194304.
             */
            Builder() {
                super("basics", "camera", "microphone", "magic", "detect", "resolution", "displayFps",
                        "displayCosttime", "render", "encodes", "mux", "remux", "durationMs", "firstFramePts",
                        "lastFramePts", "droppedFps", "encodeFinishDelay", "avDelay", "fileBitrate", "fileSizeByte",
                        "cpu", "memory", "error");
            }

            public RecordStatsEvent build() {
                return new RecordStatsEvent(this);
            }
        }
    }

    /**
     * Nested in the preview report as field 13.
     */
    public static final class PerformanceStats extends Message {
        PerformanceStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public int eventType_;
            public long captureDuration_;
            public BusinessParamStats businessParam_;
            public FieldBuilder<BusinessParamStats> businessParamBuilder_;
            public AggregateStats aggregateData_;
            public FieldBuilder<AggregateStats> aggregateDataBuilder_;
            public JankStats jank_;
            public FieldBuilder<JankStats> jankBuilder_;
            public LowFpsStats lowFps_;
            public FieldBuilder<LowFpsStats> lowFpsBuilder_;
            public long occurTime_;
            public FluencyScoreDetail scoreDetail_;
            public FieldBuilder<FluencyScoreDetail> scoreDetailBuilder_;

            /**
             * eventType 1 (int32), captureDuration 2, businessParam 3, aggregateData 4, jank 5,
             * lowFps 6, occurTime 7, scoreDetail 8.
             */
            Builder() {
                super("eventType", "captureDuration", "businessParam", "aggregateData", "jank", "lowFps", "occurTime",
                        "scoreDetail");
            }

            public PerformanceStats build() {
                return new PerformanceStats(this);
            }
        }
    }

    /**
     * Nested in PerformanceStats as field 3.
     */
    public static final class BusinessParamStats extends Message {
        BusinessParamStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public String sessionId_ = "";
            public int stageType_;
            public boolean useMagic_;
            public boolean useFilter_;
            public boolean useMMCBeauty_;
            public boolean useGreenScreen_;
            public boolean useMakeup_;

            /**
             * sessionId 1, stageType 2, then the five booleans as fields 3 to 7; a set false is
             * still written.
             */
            Builder() {
                super("sessionId", "stageType", "useMagic", "useFilter", "useMMCBeauty", "useGreenScreen", "useMakeup");
            }

            public BusinessParamStats build() {
                return new BusinessParamStats(this);
            }
        }
    }

    /**
     * Nested in PerformanceStats as field 4.
     */
    public static final class AggregateStats extends Message {
        AggregateStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public int bigJankCount_;
            public long bigJankDuration_;
            public int bigStutter_;
            public int jankCount_;
            public long jankDuration_;
            public int stutter_;
            public float avgFPS_;
            public float cameraFPS_;
            public float avgFrameTime_;
            public float fluencyScore_;
            public long startTime_;
            public long endTime_;
            public long aggregateDuration_;

            /**
             * Counts are int32 and durations int64; avgFPS 7, cameraFPS 8, avgFrameTime 9 and
             * fluencyScore 10 are floats written as fixed 4-byte values; startTime 11, endTime 12,
             * aggregateDuration 13.
             */
            Builder() {
                super("bigJankCount", "bigJankDuration", "bigStutter", "jankCount", "jankDuration", "stutter",
                        "avgFPS", "cameraFPS", "avgFrameTime", "fluencyScore", "startTime", "endTime",
                        "aggregateDuration");
            }

            public AggregateStats build() {
                return new AggregateStats(this);
            }
        }
    }

    /**
     * Nested in PerformanceStats as field 5.
     */
    public static final class JankStats extends Message {
        JankStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public long occurTime_;
            public int jankType_;
            public long jankDuration_;
            public float fps_;

            /**
             * occurTime 1, jankType 2, jankDuration 3, fps 4 as a float.
             */
            Builder() {
                super("occurTime", "jankType", "jankDuration", "fps");
            }

            public JankStats build() {
                return new JankStats(this);
            }
        }
    }

    /**
     * Nested in PerformanceStats as field 6.
     */
    public static final class LowFpsStats extends Message {
        LowFpsStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public float avgFPS_;
            public float maxFPS_;
            public float minFPS_;
            public long avgFrameTime_;
            public long maxFrameTime_;
            public long minFrameTime_;

            /**
             * The FPS values are floats (fields 1 to 3) and the frame times are longs (fields 4 to
             * 6).
             */
            Builder() {
                super("avgFPS", "maxFPS", "minFPS", "avgFrameTime", "maxFrameTime", "minFrameTime");
            }

            public LowFpsStats build() {
                return new LowFpsStats(this);
            }
        }
    }

    /**
     * Nested in PerformanceStats as field 8.
     */
    public static final class FluencyScoreDetail extends Message {
        FluencyScoreDetail(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public int currentRet_;
            public float last1Fps_;
            public float last2Fps_;
            public int subscore1Count_;
            public int subscore2Count_;
            public int subscore3Count_;
            public float apdexScore_;

            /**
             * currentRet 1, last1Fps 2, last2Fps 3, the three counts 4 to 6, apdexScore 7.
             */
            Builder() {
                super("currentRet", "last1Fps", "last2Fps", "subscore1Count", "subscore2Count", "subscore3Count",
                        "apdexScore");
            }

            public FluencyScoreDetail build() {
                return new FluencyScoreDetail(this);
            }
        }
    }

    /**
     * One element of the recording report's repeated encodes field.
     */
    public static final class EncodeStats extends Message {
        EncodeStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public int videoEncodeType_;
            public int codecId_;
            public String resolution_ = "";
            public int videoProfile_;
            public int tolerance_;
            public int iFrameInterval_;
            public float fps_;
            public int gopSize_;
            public int bFrames_;
            public long videoBitrate_;
            public int audioEncodeType_;
            public int audioProfile_;
            public AudioAttrStats attr_;
            public FieldBuilder<AudioAttrStats> attrBuilder_;
            public long audioBitrate_;
            public boolean isFallback_;
            public StatValue videoEncodeFps_;
            public FieldBuilder<StatValue> videoEncodeFpsBuilder_;
            public StatValue videoEncodeCosttime_;
            public FieldBuilder<StatValue> videoEncodeCosttimeBuilder_;
            public StatValue audioEncodeCosttime_;
            public FieldBuilder<StatValue> audioEncodeCosttimeBuilder_;
            public long initMs_;
            public float firstEncodeMs_;

            /**
             * The null entry at index 18 leaves field 19 unused, so initMs is field 20 (bit 19,
             * value 524288) and firstEncodeMs is 21; attr is 13 and the three StatValue fields are
             * 16 to 18.
             */
            Builder() {
                super("videoEncodeType", "codecId", "resolution", "videoProfile", "tolerance", "iFrameInterval",
                        "fps", "gopSize", "bFrames", "videoBitrate", "audioEncodeType", "audioProfile", "attr",
                        "audioBitrate", "isFallback", "videoEncodeFps", "videoEncodeCosttime", "audioEncodeCosttime",
                        null, "initMs", "firstEncodeMs");
            }

            public EncodeStats build() {
                return new EncodeStats(this);
            }
        }
    }

    /**
     * Nested in the recording report as field 11.
     */
    public static final class MuxStats extends Message {
        MuxStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public int type_;
            public String path_ = "";
            public String metadata_ = "";
            public String resolution_ = "";
            public long videoBitrate_;
            public int videoCodecId_;
            public int videoProfile_;
            public AudioAttrStats attr_;
            public FieldBuilder<AudioAttrStats> attrBuilder_;
            public long audioBitrate_;
            public int audioCodeId_;
            public int audioProfile_;
            public StatValue fps_;
            public FieldBuilder<StatValue> fpsBuilder_;
            public StatValue costtime_;
            public FieldBuilder<StatValue> costtimeBuilder_;

            /**
             * type 1, path 2, metadata 3, resolution 4, videoBitrate 5, videoCodecId 6,
             * videoProfile 7, attr 8, audioBitrate 9, audioCodeId 10, audioProfile 11, fps 12,
             * costtime 13.
             */
            Builder() {
                super("type", "path", "metadata", "resolution", "videoBitrate", "videoCodecId", "videoProfile",
                        "attr", "audioBitrate", "audioCodeId", "audioProfile", "fps", "costtime");
            }

            public MuxStats build() {
                return new MuxStats(this);
            }
        }
    }

    /**
     * Nested in the recording report as field 12.
     */
    public static final class RemuxStats extends Message {
        RemuxStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public String outputFilepath_ = "";
            public String inVideoPath_ = "";
            public String inAudioPath_ = "";
            public DemuxStats videoDemux_;
            public FieldBuilder<DemuxStats> videoDemuxBuilder_;
            public DemuxStats audioDemux_;
            public FieldBuilder<DemuxStats> audioDemuxBuilder_;
            public StatValue writeVideoPktCosttime_;
            public FieldBuilder<StatValue> writeVideoPktCosttimeBuilder_;
            public StatValue writeAudioPktCosttime_;
            public FieldBuilder<StatValue> writeAudioPktCosttimeBuilder_;
            public StatValue totalCosttime_;
            public FieldBuilder<StatValue> totalCosttimeBuilder_;

            /**
             * The three paths are 1 to 3, videoDemux 4 and audioDemux 5 (both DemuxStats, which
             * has no fields), and the three cost times 6 to 8.
             */
            Builder() {
                super("outputFilepath", "inVideoPath", "inAudioPath", "videoDemux", "audioDemux",
                        "writeVideoPktCosttime", "writeAudioPktCosttime", "totalCosttime");
            }

            public RemuxStats build() {
                return new RemuxStats(this);
            }
        }
    }

    /**
     * Filled by EventMetricConverter.toCamera.
     */
    public static final class CameraStats extends Message {
        CameraStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public int targetFps_;
            public String resolution_ = "";
            public long durationMs_;

            /**
             * targetFps is int32, resolution a string and durationMs int64; a set bit writes a
             * field even when it holds zero.
             */
            Builder() {
                super("targetFps", "resolution", "durationMs");
            }

            public CameraStats build() {
                return new CameraStats(this);
            }
        }
    }

    /**
     * Filled by EventMetricConverter.toMicrophone.
     */
    public static final class MicrophoneStats extends Message {
        MicrophoneStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public AudioAttrStats attr_;
            public FieldBuilder<AudioAttrStats> attrBuilder_;

            /**
             * The single field, attr, is number 1.
             */
            Builder() {
                super("attr");
            }

            public MicrophoneStats build() {
                return new MicrophoneStats(this);
            }
        }
    }

    /**
     * Filled by EventMetricConverter.toAttr.
     */
    public static final class AudioAttrStats extends Message {
        AudioAttrStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public int sampleRate_;
            public int sampleFormat_;
            public int channels_;

            /**
             * All three fields are int32, numbered 1 to 3.
             */
            Builder() {
                super("sampleRate", "sampleFormat", "channels");
            }

            public AudioAttrStats build() {
                return new AudioAttrStats(this);
            }
        }
    }

    /**
     * Filled by EventMetricConverter.toStat.
     */
    public static final class StatValue extends Message {
        StatValue(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            public double avg_;

            /**
             * Field 1, avg, is written as a fixed 8-byte double.
             */
            Builder() {
                super("avg");
            }

            public StatValue build() {
                return new StatValue(this);
            }
        }
    }

    /**
     * A message with no fields, so it always encodes to zero bytes and also serves as EMPTY.
     */
    public static final class BasicsStats extends Message {
        BasicsStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            /**
             * No names, so snapshot gives an empty array and bitField0_ has no effect.
             */
            Builder() {
                super();
            }

            public BasicsStats build() {
                return new BasicsStats(this);
            }
        }
    }

    /**
     * A message with no fields; it encodes to zero bytes.
     */
    public static final class MagicStats extends Message {
        MagicStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            Builder() {
                super();
            }

            public MagicStats build() {
                return new MagicStats(this);
            }
        }
    }

    /**
     * A message with no fields; it encodes to zero bytes.
     */
    public static final class DetectStats extends Message {
        DetectStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            Builder() {
                super();
            }

            public DetectStats build() {
                return new DetectStats(this);
            }
        }
    }

    /**
     * A message with no fields; it encodes to zero bytes.
     */
    public static final class RenderStats extends Message {
        RenderStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            Builder() {
                super();
            }

            public RenderStats build() {
                return new RenderStats(this);
            }
        }
    }

    /**
     * A message with no fields; it encodes to zero bytes.
     */
    public static final class CpuStats extends Message {
        CpuStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            Builder() {
                super();
            }

            public CpuStats build() {
                return new CpuStats(this);
            }
        }
    }

    /**
     * A message with no fields; it encodes to zero bytes.
     */
    public static final class MemoryStats extends Message {
        MemoryStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            Builder() {
                super();
            }

            public MemoryStats build() {
                return new MemoryStats(this);
            }
        }
    }

    /**
     * A message with no fields; it encodes to zero bytes.
     */
    public static final class ErrorStats extends Message {
        ErrorStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            Builder() {
                super();
            }

            public ErrorStats build() {
                return new ErrorStats(this);
            }
        }
    }

    /**
     * A message with no fields, used for both demux fields of RemuxStats; it encodes to zero
     * bytes.
     */
    public static final class DemuxStats extends Message {
        DemuxStats(Builder builder) {
            super(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends MessageBuilder {
            Builder() {
                super();
            }

            public DemuxStats build() {
                return new DemuxStats(this);
            }
        }
    }

}
