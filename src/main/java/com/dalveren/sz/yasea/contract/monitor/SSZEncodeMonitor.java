/*
 * Callbacks through which an encoder pipeline reports its events, each identified by int codes for
 * encoder, mode or type, several with an optional Bundle of details. Default overloads let callers
 * leave out that Bundle, so only the bundle-taking forms need an implementation.
 */
package com.dalveren.sz.yasea.contract.monitor;

import android.os.Bundle;

/** Encoder events of the push pipeline: set-up, start, failures, config and bitrate changes. */
public interface SSZEncodeMonitor {
    void onChangeBitrateSuccess(int bitrate);

    void onChangeConfigError(int encoder);

    void onChangeConfigSuccess(int encoder);

    void onChangeResolutionSuccess(int width, int height);

    void onDroppedVideoPeriodBeforeEncode(long preDts, long currentDts, long droppedFrames);

    void onEncodeFail(int encoder);

    void onEncodeFrameFail(int encoderMode, Bundle bundle);

    /**
     * The failure defaults pass a null bundle, so implementations of the bundle-taking
     * onEncodeFrameFail and onEncoderSetupFail must accept null.
     */
    default void onEncodeFrameFail(int encoderMode) {
        onEncodeFrameFail(encoderMode, null);
    }

    void onEncoderSetupFail(int encoder, int type, String soft, Bundle bundle);

    default void onEncoderSetupFail(int encoder, int type, String soft) {
        onEncoderSetupFail(encoder, type, soft, null);
    }

    void onEncoderSetupSucc(int encoder, int type, String soft, Bundle bundle);

    /** A video setup's event carries the encoder type the monitor adds: the bundle starts empty. */
    default void onEncoderSetupSucc(int encoder, int type, String soft) {
        onEncoderSetupSucc(encoder, type, soft, new Bundle());
    }

    void onEncoderStart(int encoderType);

    void onVideoCaptureTypeChange(int type);

    void onVideoDroppedFrameNum(long droppedFrames);

    void onVideoHWEncoderFailed(int encode);

    void onVideoQualityStatistics(Bundle bundle);

    void onVideoSW2HWEncoder();

    void onVideoSoftEncoderSetupSucc(int encType);
}
