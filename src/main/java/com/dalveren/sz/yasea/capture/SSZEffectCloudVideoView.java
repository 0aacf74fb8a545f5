/*
 * A live-push preview view that, for the anchor, streams a still pause image as video while the
 * view is paused. Each constructor given an anchor flag builds a PauseImageCapturer from the
 * inherited pauseBitmap and initializes it with an observer. That observer wraps every byte[]
 * frame as an SSZVideoFrame and hands it to pushSourceCallback. pause() starts that capturer and
 * resume() stops it, so pushed frames come from the image only between those calls. setUpFixConfig
 * and updatePauseImage adjust the capturer's size and bitmap in place, and non-anchor views skip
 * all of this because their capturer stays null.
 */
package com.dalveren.sz.yasea.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.dalveren.sz.szcapturerkit.contracts.CapturerObserver;
import com.dalveren.sz.szcapturerkit.contracts.Capturer;
import com.dalveren.sz.szcapturerkit.image.PauseImageCapturer;
import com.dalveren.sz.yasea.SSZLivePushConfig;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.util.SSZCommonUtils;
import com.dalveren.shopeexlog.config.LogConfig;

public class SSZEffectCloudVideoView extends SSZCloudVideoView {

    private static final String TAG = "SSZEffectCloudVideoView";
    public boolean isAnchor;
    public Capturer isszCapturer;
    public CapturerObserver isszCaptureObserver;

    /**
     * Delegates to the AttributeSet constructor with null attributes first, so pauseBitmap is read
     * from whatever the superclass set up during construction, and isAnchor is assigned only after
     * that call returns.
     */
    public SSZEffectCloudVideoView(Context context, boolean isAnchor) {
        this(context, null);
        this.isAnchor = isAnchor;
        if (isAnchor) {
            //这是主播预览画面
            isszCapturer = new PauseImageCapturer(pauseBitmap);
        }
        if (isAnchor) {
            CapturerObserver isszCaptureObserver = new CapturerObserver() {
                @Override
                public void onCapturerStarted(boolean success, int errCode) {
                    //开启事件
                }

                @Override
                public void onCapturerStopped() {
                    //停止事件
                }

                @Override
                public void onByteBufferFrameCaptured(byte[] data, int format, int width, int height,
                        float[] texMatrix, int rotation, long timestamp) {
                    // Frames captured before a push callback is attached are dropped, not queued.
                    if (pushSourceCallback != null) {
                        // Only the data, width and height vary per frame; the other arguments,
                        // including format 39, are fixed and the timestamp, rotation and texMatrix
                        // from the capturer are not passed on.
                        SSZAVFrame.SSZVideoFrame sszVideoFrame = new SSZAVFrame.SSZVideoFrame(0, 0, data, 0, 0, width, height, 39);
                        pushSourceCallback.onGetVideoFrame(sszVideoFrame);
                    }
                }

                @Override
                public void onTextureFrameCaptured(int oesTextureId, int width, int height, int rotation, float[] texMatrix, int format, long timestamp) {
                                    //当前只支持byte[]数据
                }
            };
            isszCapturer.initialize(null, getContext(), isszCaptureObserver);
        }
    }

    @Override
    public void destory() {
        // The superclass is torn down first; any Throwable from stopping the capturer is swallowed
        // so destruction still completes.
        super.destory();
        try {
            if (isAnchor){
                if (isszCapturer != null){
                    isszCapturer.stopCapture();
                }
            }
        } catch (Throwable ex) {
            // stack traces are suppressed
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pausing the view is what starts the image capturer, so the stream keeps receiving frames
        // while the live preview is paused.
        LogConfig.log(TAG, "pause: startCapture");
        try {
            if (isAnchor) {
                if (isszCapturer != null) {
                    // Width and height come from the configured resolution index when a config
                    // exists; without one the size falls back to 360 by 640, with the same third
                    // argument 5 in both calls.
                    if (mPushConfig != null) {
                        isszCapturer.startCapture(
                                SSZCommonUtils.getWidthByResolutionIndex(mPushConfig.getVideoResolution()),
                                SSZCommonUtils.getHeightByResolutionIndex(mPushConfig.getVideoResolution()),
                                5);
                    } else {
                        isszCapturer.startCapture(
                                360, 640, 5);
                    }
                }
            }
        } catch (Throwable ex) {
            // stack traces are suppressed
        }
    }

    @Override
    public void resume() {
        // The reverse of pause(): resuming the live preview stops the image capturer so image
        // frames no longer feed the push callback.
        LogConfig.log(TAG, "resume: stopCapture");
        super.resume();
        try {
            if (isAnchor) {
                if (isszCapturer != null) {
                    isszCapturer.stopCapture();
                }
            }

        } catch (Throwable ex) {
            // stack traces are suppressed
        }
    }

    @Override
    public void setUpFixConfig(SSZLivePushConfig mPushConfig) {
        // The parameter shadows the mPushConfig field; it is dereferenced without a null check
        // whenever a PauseImageCapturer exists, so callers must pass a non-null config for anchor
        // views.
        super.setUpFixConfig(mPushConfig);
        if (isszCapturer != null && isszCapturer instanceof PauseImageCapturer){
            PauseImageCapturer pauseImageCapturer = (PauseImageCapturer) isszCapturer;
            int resolution = mPushConfig.getVideoResolution();
            int width = SSZCommonUtils.getWidthByResolutionIndex(resolution);
            int height = SSZCommonUtils.getHeightByResolutionIndex(resolution);
            // Changes the capturer's size fields directly, so they take effect without a new
            // startCapture call.
            pauseImageCapturer.captureWidth = width;
            pauseImageCapturer.captureHeight = height;
        }
    }

    @Override
    public void updatePauseImage(Bitmap bitmap) {
        super.updatePauseImage(bitmap);
        // For non-anchor views the capturer is null, instanceof is false and only the superclass
        // update runs.
        if (isszCapturer instanceof PauseImageCapturer) {
            PauseImageCapturer pauseImageCapturer = (PauseImageCapturer) isszCapturer;
            // The reference is swapped and pauseBitmapChanged is raised together, marking the
            // capturer's current image as replaced.
            pauseImageCapturer.pauseBitmap = bitmap;
            pauseImageCapturer.pauseBitmapChanged = true;
        }
    }

    @Override
    public void updateCameraType(Context context, AttributeSet attrs) {
        // Does not call the superclass and ignores both arguments; it only fixes mPusherCameraType
        // to 4.
        mPusherCameraType = 4;

    }

    /**
     * Both methods only forward to the inherited encoding switches; they do not touch the image
     * capturer.
     */
    public void startPushData() {
        enableEncoding();
    }

    public void stopPushData() {
        disableEncoding();
    }

    public SSZEffectCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same anchor setup as the first constructor, but the superclass is built from a resource id
     * instead of attributes.
     */
    public SSZEffectCloudVideoView(Context context, boolean isAnchor,int resourceId) {
        super(context,resourceId);
        this.isAnchor = isAnchor;
        if (isAnchor) {
            //这是主播预览画面
            isszCapturer = new PauseImageCapturer(pauseBitmap);
        }
        if (isAnchor) {
            CapturerObserver isszCaptureObserver = new CapturerObserver() {
                @Override
                public void onCapturerStarted(boolean success, int errCode) {
                    //开启事件
                }

                @Override
                public void onCapturerStopped() {
                    //停止事件
                }

                @Override
                public void onByteBufferFrameCaptured(byte[] data, int format, int width, int height,
                        float[] texMatrix, int rotation, long timestamp) {
                    if (pushSourceCallback != null) {
                        SSZAVFrame.SSZVideoFrame sszVideoFrame = new SSZAVFrame.SSZVideoFrame(0, 0, data, 0, 0, width, height, 39);
                        pushSourceCallback.onGetVideoFrame(sszVideoFrame);
                    }
                }

                @Override
                public void onTextureFrameCaptured(int oesTextureId, int width, int height, int rotation, float[] texMatrix, int format, long timestamp) {
                                    //当前只支持byte[]数据
                }
            };
            isszCapturer.initialize(null, getContext(), isszCaptureObserver);
        }
    }
}
