package com.dalveren.sz.yasea.contract;

import android.media.MediaFormat;

/** One encoder of the push pipeline (audio, video or SEI): frames in, encoded streams to its callback. */
public interface SSZEncoder {
    boolean encode(SSZAVFrame frame, boolean isEOS);

    String getEncoderInfo();

    void init();

    void enableHardwareAccelerate(boolean enable);

    boolean reboot(boolean needSoft);

    boolean start();

    void stop();

    int getFormat();

    /** Encoder-specific settings as text; an encoder that takes none ignores them. */
    default void setExtendConfig(String config) {
    }

    /** Where an encoder hands its output: the encoded streams and its format once set up. */
    interface SSZEncodeCallback {
        void onEncodeSuccess(SSZEncoder encoder, Object stream);

        void onEncodeFail(SSZEncoder encoder, Object stream);

        void onAudioEncodeReady(MediaFormat format);

        void onVideoEncodeReady(MediaFormat format);

        void onSeiEncodeReady();
    }
}
