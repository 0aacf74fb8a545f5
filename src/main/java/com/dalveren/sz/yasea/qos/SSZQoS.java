package com.dalveren.sz.yasea.qos;

import android.os.Bundle;

import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.sz.yasea.SSZCameraPublisher;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.szlibrtmp.SZRtmpFlvMuxer;

/**
 * The push's quality control: it follows the bitrate the channel really sends (classic strategy)
 * or the send frame rate against the encode frame rate (new strategy) and moves the video
 * bitrate between its bounds, by a tenth per step, telling the publisher the new bitrate and the
 * network quality (1 poor, 2 fair, 3 good). Paused or stopped, it does nothing.
 */
public class SSZQoS {
    private static final String TAG = "SSZQoS";

    public interface QosListener {
        void onQosStatistics(Bundle bundle);
    }

    private final SSZCameraPublisher mPublisher;
    private QosListener mListener;
    private SZRtmpFlvMuxer mFlvMuxer;
    private boolean mAutoAdjustBitrate;
    private int mAutoAdjustStrategy;
    private int mWidth;
    private int mHeight;
    private int mMinBitrate;
    private int mMaxBitrate;
    private int mBitrate;
    private int mSensitivity = 3;
    private int mDropFrameThreshold;
    private String mQosConfig;
    private String mNewQosConfig;
    private boolean mUseNewQos;
    private int mCheckInterval;
    private boolean mPaused;
    private boolean mStopped;

    public SSZQoS(SSZCameraPublisher publisher) {
        mPublisher = publisher;
    }

    public void setAutoAdjustBitrate(boolean autoAdjust) {
        mAutoAdjustBitrate = autoAdjust;
    }

    public void setAutoAdjustStrategy(int strategy) {
        mAutoAdjustStrategy = strategy;
    }

    public void setQosWidth(int width) {
        mWidth = width;
    }

    public void setQosHeight(int height) {
        mHeight = height;
    }

    public void setVideoEncBitrate(int min, int max, int bitrate) {
        mMinBitrate = min;
        mMaxBitrate = max;
        mBitrate = bitrate;
    }

    public void setQosSensitivity(int sensitivity) {
        mSensitivity = sensitivity;
    }

    public void setQosDropFrameThreshold(int threshold) {
        mDropFrameThreshold = threshold;
    }

    public void setQosConfig(String config) {
        mQosConfig = config;
    }

    public void setVideoConfig(SSZVideoConfig config) {
        mBitrate = config.bitrate;
        mMinBitrate = config.minBitrate;
        mMaxBitrate = config.maxBitrate;
    }

    public void setSzRtmpFlvMuxer(SZRtmpFlvMuxer muxer) {
        mFlvMuxer = muxer;
    }

    public void setQosListener(QosListener listener) {
        mListener = listener;
    }

    public void useNewQos(String config) {
        mUseNewQos = true;
        mNewQosConfig = config;
    }

    public void setNewQosTimeCheckInterval(int interval) {
        mCheckInterval = interval;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void stop() {
        mStopped = true;
    }

    /** Classic strategy: the sent bitrate (bits a second) against the one asked of the encoder. */
    public void qosUpdateSentBitrate(double sentBitrate) {
        if (mPaused || mStopped || mUseNewQos || !mAutoAdjustBitrate) {
            return;
        }
        double target = mBitrate * 1000d;
        // Sensitivity 3 lowers the bitrate once less than 70% of it gets through.
        if (sentBitrate < target * (1 - mSensitivity / 10d)) {
            adjust(-1, 1);
        } else if (sentBitrate >= target * 0.9) {
            adjust(1, mBitrate >= mMaxBitrate ? 3 : 2);
        } else {
            mPublisher.setNetworkQuality(2);
        }
    }

    /** New strategy: frames the channel sends a second against those the encoder makes. */
    public void qosAdjustStrategyByFpsNew(double sendFps, double encodeFps) {
        if (mPaused || mStopped || !mUseNewQos || encodeFps <= 0) {
            return;
        }
        if (sendFps < encodeFps * 0.8) {
            adjust(-1, 1);
        } else if (sendFps >= encodeFps * 0.95) {
            adjust(1, mBitrate >= mMaxBitrate ? 3 : 2);
        } else {
            mPublisher.setNetworkQuality(2);
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("SEND_FPS", sendFps);
        bundle.putDouble("ENCODE_FPS", encodeFps);
        bundle.putInt("VIDEO_BITRATE", mBitrate);
        if (mListener != null) {
            mListener.onQosStatistics(bundle);
        }
    }

    private void adjust(int direction, int quality) {
        int step = Math.max(1, mBitrate / 10);
        int next = Math.max(mMinBitrate, Math.min(mMaxBitrate, mBitrate + direction * step));
        if (next != mBitrate) {
            LogConfig.debug(TAG, "video bitrate " + mBitrate + " -> " + next);
            mBitrate = next;
            mPublisher.setPushVideoBitrate(next);
        }
        mPublisher.setNetworkQuality(quality);
    }
}
