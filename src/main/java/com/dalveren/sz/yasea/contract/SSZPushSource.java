package com.dalveren.sz.yasea.contract;

/** A source of frames for the push pipeline. */
public interface SSZPushSource {

    /** Told the size (stride and slice height) the video encoder takes its frames in. */
    interface PushSizeChangedCallback {
        void onPushSizeChanged(int width, int height);
    }

    /** Takes a source's frames into the encoders. */
    interface PushSourceCallback {
        int encodeColorFormat();

        void onGetAudioFrame(SSZAVFrame.SSZAudioFrame frame);

        void onGetSeiFrame(SSZAVFrame.SSZSeiFrame frame);

        void onGetVideoFrame(SSZAVFrame.SSZVideoFrame frame);

        void setPushSizeChangeCallback(PushSizeChangedCallback callback);
    }

    /** Told when a source's video shows its first frame. */
    interface PushSourceRenderCallback {
        void onFirstFrameAvailable(int width, int height);
    }
}
