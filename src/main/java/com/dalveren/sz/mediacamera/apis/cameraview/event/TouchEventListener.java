package com.dalveren.sz.mediacamera.apis.cameraview.event;

import android.view.MotionEvent;

/**
 * camera add gesture & touch listener
 *
 * @Description: TouchEventListener
 */
public interface TouchEventListener {

    /**
     * @Description: TouchEventListener返回手势的回调
     */
    void onGesture(int type);

    /**
     * @Description: TouchEventListener返回触摸事件的回调
     */
    void onTouch(int type, MotionEvent event);
}
