package com.dalveren.sz.yasea.contract;

import android.opengl.EGLContext;

/** A source of frames for the push pipeline. */
public interface SSZPushSource {

    /** Told the size (stride and slice height) the video encoder takes its frames in. */
    interface PushSizeChangedCallback {
        void onPushSizeChanged(int width, int height);
    }

    /** Told when the encoder's size or colour format (with its video config) changes. */
    interface PushParamChangedCallback extends PushSizeChangedCallback {
        void onPushFormatChanged(int format, SSZVideoConfig videoConfig);
    }

    /** Told the video config a camera source follows after a format change, and whether it is a texture. */
    interface PushVideoConfigChangedCallback {
        void onPushVideoConfigChanged(boolean isTexture, SSZVideoConfig videoConfig);
    }

    /** Takes a source's frames into the encoders. */
    interface PushSourceCallback {
        int encodeColorFormat();

        void onGetAudioFrame(SSZAVFrame.SSZAudioFrame frame);

        void onGetSeiFrame(SSZAVFrame.SSZSeiFrame frame);

        void onGetVideoFrame(SSZAVFrame.SSZVideoFrame frame);

        void setPushSizeChangeCallback(PushSizeChangedCallback callback);

        /** Whether the encoder takes texture frames; the encoders here take pictures. */
        default boolean isUseTextureEncoder() {
            return false;
        }

        /** The GL context a texture encoder shares; an encoder of pictures needs none. */
        default void setShareContext(EGLContext context) {
        }

        /** The encoder tells its size changes; it changes no colour format once started. */
        default void setPushParamChangedCallback(PushParamChangedCallback callback) {
            setPushSizeChangeCallback(callback);
        }

        /** The count of frames the source dropped before encoding; an encoder without a drop report keeps none. */
        default void onDropFrameBeforeEncode(long dropCount) {
        }
    }

    /** Told when a source's video shows its first frame. */
    interface PushSourceRenderCallback {
        void onFirstFrameAvailable(int width, int height);
    }
}
