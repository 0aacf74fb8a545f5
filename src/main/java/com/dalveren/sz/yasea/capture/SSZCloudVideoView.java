package com.dalveren.sz.yasea.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.sz.yasea.SSZLivePushConfig;
import com.dalveren.sz.yasea.contract.SSZPushSource;
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper;

/**
 * The preview view group of a live push. It keeps the pause image, the callback its frames go to
 * and whether it is paused; a tap asks for focus at that point. No camera is joined to it here
 * (the camera engine is in no file), so it reports no camera. Frames go to the push callback only
 * while encoding is enabled (it is from the start).
 */
public class SSZCloudVideoView extends FrameLayout implements View.OnTouchListener {
    protected Bitmap pauseBitmap;
    protected SSZPushSource.PushSourceCallback pushSourceCallback;
    protected SSZLivePushConfig mPushConfig;
    /** The kind of camera the view's pusher uses; 0: none. */
    protected int mPusherCameraType;
    private SSZPushSource.PushSourceCallback mSourceCallback;
    private boolean mEncoding = true;
    private VideoTrackingDataHelper mVideoTrackingDataHelper;
    private boolean mPaused;
    private float mFocusX = -1;
    private float mFocusY = -1;

    public SSZCloudVideoView(Context context) {
        this(context, null);
    }

    public SSZCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        updateCameraType(context, attrs);
    }

    /** A view whose pause image is the drawable resource resourceId. */
    public SSZCloudVideoView(Context context, int resourceId) {
        this(context, (AttributeSet) null);
        pauseBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    /** Sets the pusher's camera type; this view has no camera. */
    public void updateCameraType(Context context, AttributeSet attrs) {
        mPusherCameraType = 0;
    }

    public void setVideoTrackingDataHelper(VideoTrackingDataHelper helper) {
        mVideoTrackingDataHelper = helper;
    }

    public void setPushSourceCallback(SSZPushSource.PushSourceCallback callback) {
        mSourceCallback = callback;
        pushSourceCallback = mEncoding ? callback : null;
    }

    public void enableEncoding() {
        mEncoding = true;
        pushSourceCallback = mSourceCallback;
    }

    public void disableEncoding() {
        mEncoding = false;
        pushSourceCallback = null;
    }

    public void setUpFixConfig(SSZLivePushConfig config) {
        mPushConfig = config;
        if (config != null && config.getPauseImg() != null) {
            pauseBitmap = config.getPauseImg();
        }
    }

    public void updatePauseImage(Bitmap bitmap) {
        pauseBitmap = bitmap;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void destory() {
        mSourceCallback = null;
        pushSourceCallback = null;
        removeAllViews();
    }

    public boolean isMediaCamera() {
        return false;
    }

    public boolean isFrontCamera() {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mFocusX = event.getX();
            mFocusY = event.getY();
            return true;
        }
        return false;
    }
}
