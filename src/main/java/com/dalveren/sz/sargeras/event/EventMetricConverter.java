/*
 * Each static method takes one part of the engine's statistics and builds the matching
 * SSPCameraMetricStatsEvent message by writing the builder's fields and their presence bits
 * straight into bitField0_. A field whose bit is set is written even when its value is zero, so a
 * present part reports its zeros while an absent part reports nothing. The nested converters call
 * one another, as toMicrophone does with toAttr.
 */
package com.dalveren.sz.sargeras.event;

/**
 * Turns the engine's metric statistics into the report's messages. A missing part becomes an
 * empty message; a resolution is written "width*height", and a missing one is null.
 */
public final class EventMetricConverter {

    private EventMetricConverter() {
    }

    /**
     * Example: width 1280 and height 720 give "1280*720".
     */
    public static String toResolution(SSPESargerasMetricStats.Resolution resolution) {
        return resolution == null ? null : resolution.width + "*" + resolution.height;
    }

    /**
     * Bit 1 marks field 1, avg, so a given stat is written even when avg is 0.0; a null stat gives
     * a StatValue with no fields.
     */
    public static SSPCameraMetricStatsEvent.StatValue toStat(SSPESargerasMetricStats.Stat stat) {
        SSPCameraMetricStatsEvent.StatValue.Builder builder = SSPCameraMetricStatsEvent.StatValue.newBuilder();
        if (stat != null) {
            builder.avg_ = stat.avg;
            builder.bitField0_ |= 1;
        }
        return builder.build();
    }

    /**
     * 7 sets bits 1, 2 and 4 at once, marking fields 1 to 3: sampleRate, sampleFormat and
     * channels.
     */
    public static SSPCameraMetricStatsEvent.AudioAttrStats toAttr(SSPESargerasMetricStats.AudioAttr attr) {
        SSPCameraMetricStatsEvent.AudioAttrStats.Builder builder = SSPCameraMetricStatsEvent.AudioAttrStats.newBuilder();
        if (attr != null) {
            builder.sampleRate_ = attr.sampleRate;
            builder.sampleFormat_ = attr.sampleFormat;
            builder.channels_ = attr.channels;
            builder.bitField0_ |= 7;
        }
        return builder.build();
    }

    /**
     * The attr field is marked even when microphone.attr is null, so field 1 then holds the empty
     * AudioAttrStats from toAttr.
     */
    public static SSPCameraMetricStatsEvent.MicrophoneStats toMicrophone(SSPESargerasMetricStats.Microphone microphone) {
        SSPCameraMetricStatsEvent.MicrophoneStats.Builder builder = SSPCameraMetricStatsEvent.MicrophoneStats.newBuilder();
        if (microphone != null) {
            builder.attr_ = toAttr(microphone.attr);
            builder.bitField0_ |= 1;
        }
        return builder.build();
    }

    /**
     * Example: targetFps 30, resolution 1280 by 720 and durationMs 5000 give bitField0_ 7 and
     * fields 1 to 3; with no resolution the bits are 1 | 4 = 5 and field 2 is left out.
     */
    public static SSPCameraMetricStatsEvent.CameraStats toCamera(SSPESargerasMetricStats.Camera camera) {
        SSPCameraMetricStatsEvent.CameraStats.Builder builder = SSPCameraMetricStatsEvent.CameraStats.newBuilder();
        if (camera != null) {
            builder.targetFps_ = camera.targetFps;
            builder.bitField0_ |= 1;
            String resolution = toResolution(camera.resolution);
            if (resolution != null) {
                builder.resolution_ = resolution;
                builder.bitField0_ |= 2;
            }
            // durationMs is marked whatever its value, like targetFps.
            builder.durationMs_ = camera.durationMs;
            builder.bitField0_ |= 4;
        }
        return builder.build();
    }

    public static SSPCameraMetricStatsEvent.BasicsStats toBasics(SSPESargerasMetricStats.Basics basics) {
        return SSPCameraMetricStatsEvent.BasicsStats.newBuilder().build();
    }

    public static SSPCameraMetricStatsEvent.MagicStats toMagic(SSPESargerasMetricStats.Magic magic) {
        return SSPCameraMetricStatsEvent.MagicStats.newBuilder().build();
    }

    public static SSPCameraMetricStatsEvent.DetectStats toDetect(SSPESargerasMetricStats.Detect detect) {
        return SSPCameraMetricStatsEvent.DetectStats.newBuilder().build();
    }

    public static SSPCameraMetricStatsEvent.RenderStats toRender(SSPESargerasMetricStats.Render render) {
        return SSPCameraMetricStatsEvent.RenderStats.newBuilder().build();
    }

    public static SSPCameraMetricStatsEvent.CpuStats toCpu(SSPESargerasMetricStats.Cpu cpu) {
        return SSPCameraMetricStatsEvent.CpuStats.newBuilder().build();
    }

    public static SSPCameraMetricStatsEvent.MemoryStats toMemory(SSPESargerasMetricStats.Memory memory) {
        return SSPCameraMetricStatsEvent.MemoryStats.newBuilder().build();
    }

    public static SSPCameraMetricStatsEvent.ErrorStats toError(SSPESargerasMetricStats.Error error) {
        return SSPCameraMetricStatsEvent.ErrorStats.newBuilder().build();
    }

    public static SSPCameraMetricStatsEvent.DemuxStats toDemux(SSPESargerasMetricStats.Demux demux) {
        return SSPCameraMetricStatsEvent.DemuxStats.newBuilder().build();
    }
}
