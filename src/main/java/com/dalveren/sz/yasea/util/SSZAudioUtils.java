package com.dalveren.sz.yasea.util;

import android.media.AudioFormat;

import com.dalveren.sz.yasea.contract.SSZAudioConfig;

/** Audio sizes of the push pipeline. */
public class SSZAudioUtils {
    /** Bytes of 16-bit PCM in one AAC frame (1024 samples a channel). */
    public static int getPcmBufferSize(SSZAudioConfig config) {
        int channels = config.channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        return 1024 * channels * 2;
    }
}
