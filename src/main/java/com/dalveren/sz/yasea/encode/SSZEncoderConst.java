/*
 * Central constants for the streaming encoder: stream quality sizes with their bitrates,
 * MediaCodec MIME types, H.264 profile codes in two numbering schemes, x264 speed presets with
 * paired bitrates, and encoder error codes. Everything is static and final except perfEntry, so
 * other classes read these values directly and nothing here holds state.
 */
package com.dalveren.sz.yasea.encode;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.yasea.contract.SSZSize;

/**
 * 编码器相关常量类
 */
public class SSZEncoderConst {
    /**
     * Each quality tier pairs an SSZSize of the listed dimensions with the bitrate constant of the
     * same tier below.
     */
    public static final SSZSize SSZVideoQualityTypeMedium = new SSZSize(360, 640);              // 流画质-中
    public static final SSZSize SSZVideoQualityTypeHigh = new SSZSize(540, 960);                // 流画质-高
    public static final SSZSize SSZVideoQualityTypeSuperHigh = new SSZSize(720, 1280);          // 流画质-超高
    /**
     * These strings are the standard Android MediaFormat MIME types for H.264, H.265 and AAC, so
     * they can be passed straight to MediaCodec factory methods.
     */
    public static final String VIDEOCODECH264NAME = "video/avc";
    public static final String VIDEOCODECH265NAME = "video/hevc";
    public static final String AUDIOCODECNAME = "audio/mp4a-latm";                              // 音频编码器名称
    /**
     * The high and super-high bitrates are exact powers of two (1048576 = 1024 × 1024, 2097152 = 2
     * × 1024 × 1024), while the medium one is 512000 = 500 × 1024.
     */
    public static final int SSZVideoQualityTypeMediumBitrate = 512000;                              // 流码率-中
    public static final int SSZVideoQualityTypeHighBitrate = 1048576;                               // 流码率-高
    public static final int SSZVideoQualityTypeSuperHightBitrate = 2097152;                         // 流码率-超高

    /**
     * Sequential profile selector (0 to 3) where 0 means no explicit profile; it is a different
     * numbering from the bit-flag values below and must be mapped, not passed through.
     */
    public static final int SSZ_VIDEO_ENCODER_PROFILE_NONE = 0;             // 默认
    public static final int SSZ_VIDEO_ENCODER_PROFILE_BASELINE = 1;         // android: AVCProfileBaseline
    public static final int SSZ_VIDEO_ENCODER_PROFILE_MAIN = 2;             // android: AVCProfileMain
    public static final int SSZ_VIDEO_ENCODER_PROFILE_HIGH = 3;             // android: AVCProfileHigh

    /**
     * These match the bit-flag values of MediaCodecInfo.CodecProfileLevel (1, 2, 4, 8), so for
     * example HIGH is 8 here but 3 in the selector above.
     */
    public static final int SSZ_ANDROID_ENCODER_PROFILE_BASELINE = 1;       // android: AVCProfileBaseline
    public static final int SSZ_ANDROID_ENCODER_PROFILE_MAIN = 2;           // android: AVCProfileMain
    public static final int SSZ_ANDROID_ENCODER_PROFILE_EXTENDED = 4;       // android: AVCProfileExtended
    public static final int SSZ_ANDROID_ENCODER_PROFILE_HIGH = 8;           // android: AVCProfileHigh

    public static IAFz3z perfEntry;


    public final static String X264PRESENTSUPERFAST = "superfast";
    public final static String X264PRESENTVERYFAST = "veryfast";
    public final static String X264PRESENTFAST = "faster";
    /**
     * The x264 bitrates hold the same three numbers as the stream quality bitrates above.
     */
    public static final int X264FASTBITRATE = 2097152;
    public static final int X264VERYFASTBITRATE = 1048576;
    public static final int X264VERYFASTBIRATE = 512000;

    /**
     * ERROR_TYPE_* values classify the stage of a failure, while the negative ERROR_* codes name
     * the cause; each cause code from -1 to -11 is distinct.
     */
    public static final int ERROR_NORMAL = 0;
    public static final int ERROR_TYPE_ENCODER_INIT = 0;

    public static final int ERROR_ENCODER_CREATE = -1;
    public static final int ERROR_HEVC_HW_ENCODER_UNSUPPORTED = -2;
    public static final int ERROR_HW_ENCODER_NOT_FOUND = -3;
    public static final int ERROR_INPUT_SURFACE_NULL = -4;
    public static final int ERROR_EGL_RESOURCES_INIT = -5;
    public static final int ERROR_DRAW_FRAME_FAILED = -6;
    public static final int ERROR_SWAP_BUFFERS_FAILED = -7;
    public static final int ERROR_UPDATE_SHARE_CONTEXT = -8;
    public static final int ERROR_FORMAT_CHANGED_TWICE = -9;
    public static final int ERROR_ENCODING_OTHER = -10;
    public static final int ERROR_SHARE_CONTEXT_NULL = -11;

    public static final int ERROR_TYPE_ENCODER_ENCODING = 1;
}
