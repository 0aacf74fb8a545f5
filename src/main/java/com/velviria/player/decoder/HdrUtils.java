package com.velviria.player.decoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

/**
 * What the device's decoders can do with HDR video.
 */
public final class HdrUtils {
    private HdrUtils() {
    }

    /** Whether a HEVC decoder of the device takes the Main 10 HDR10 profile. */
    public static boolean hevcHDR10Support() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (!"video/hevc".equalsIgnoreCase(type)) {
                        continue;
                    }
                    for (MediaCodecInfo.CodecProfileLevel level : info.getCapabilitiesForType(type).profileLevels) {
                        if (level.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            // a codec that cannot be queried counts as no support
        }
        return false;
    }
}
