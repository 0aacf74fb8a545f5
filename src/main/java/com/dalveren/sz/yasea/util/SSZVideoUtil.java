/*
 * Scans the platform codec list for HEVC encoders that are not software implementations, judging
 * software by codec name prefix. The no-argument check keeps its result in two static flags. The
 * boolean overload either delegates to it or rescans on every call using the isSWCodec2 rule.
 */
package com.dalveren.sz.yasea.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class SSZVideoUtil {
    public static boolean hasHevcEncodingDetected = false;
    public static boolean isHevcEncodingSupported = false;

    /**
     * Uses regular codecs only (list flag 0). A hit sets isHevcEncodingSupported and returns
     * without setting hasHevcEncodingDetected, so later calls scan again; only a scan that finds
     * nothing marks detection done and caches false.
     */
    public static boolean isH265HWEncoderSupport() {
        if (hasHevcEncodingDetected) {
            return isHevcEncodingSupported;
        }
        MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
        for (int i = 0; i < codecInfos.length; i++) {
            MediaCodecInfo info = codecInfos[i];

            if (info != null) {
                String codecName = info.getName();

                boolean isEncoder = info.isEncoder();

                boolean isCodectype = isHevcCodec(codecName);

                boolean isSWCodec = isSWCodec(codecName);

                if (isEncoder && isCodectype && !isSWCodec) {
                    isHevcEncodingSupported = true;
                    return true;
                }
            }
        }
        hasHevcEncodingDetected = true;
        return isHevcEncodingSupported;
    }

    /** As isH265HWEncoderSupport(), with Codec2 names (isSWCodec2) when codec2 is set. */
    public static boolean isH265HWEncoderSupport(boolean codec2) {
        if (!codec2) {
            return isH265HWEncoderSupport();
        }
        // No caching here: every call builds the codec list afresh.
        for (MediaCodecInfo info : new MediaCodecList(0).getCodecInfos()) {
            if (info.isEncoder() && isHevcCodec(info.getName()) && !isSWCodec2(info.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Software codecs by their OMX or Codec2 name ("OMX.google.", "c2.android."). */
    public static boolean isSWCodec2(String name) {
        return name != null && (name.startsWith("OMX.google.") || name.startsWith("c2.android."));
    }

    /**
     * Any name not starting with OMX. counts as software, including c2. names, and OMX.google.
     * names do too; only other OMX. names count as hardware, and null returns false.
     */
    public static boolean isSWCodec(String name) {
        if (name == null) {
            return false;
        } else if (name.startsWith("OMX.google.")) {
            return true;
        } else if (name.startsWith("OMX.")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Matching is case-sensitive to the two spellings, e.g. c2.x.hevc.encoder matches but a name
     * containing only Hevc does not.
     */
    public static boolean isHevcCodec(String name) {
        if (name == null) {
            return false;
        }
        if (name.contains("HEVC") || name.contains("hevc")) {
            return true;
        }
        return false;
    }

}
