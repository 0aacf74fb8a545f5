/*
 * Declares the callbacks through which the app tells the launch2 module about its launch: the
 * application's attach and onCreate, an activity's fully drawn and enter animation, input events,
 * and the launch page, endpoint and extra info. It also covers asking for the launch type and a
 * report at once.
 */
package com.dalveren.luban.api.launch2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent

/**
 * The launch2 APM module's launch phase callbacks.
 */
interface Launch2ModuleApi {
    /**
     * Of the attach callbacks, only this one carries a start time and a second long value.
     */
    fun onAppAttachStart(context: Context, startMs: Long, attachBaseContextRef: Long)

    fun onAppAttachEnd(context: Context)

    fun onAppOnCreateStart(application: Application)

    fun onAppOnCreateEnd(application: Application)

    fun onActivityReportFullyDrawn(activity: Activity)

    fun onActivityEnterAnimationComplete(activity: Activity)

    fun checkClodLaunch()

    /**
     * FocusWindowModuleApi declares a setLaunch2Page with the same businessId argument.
     */
    fun setLaunch2Page(businessId: String)

    fun setLiveStreamExtraInfo(info: Map<String, Any>)

    fun setExtraInfo1(info: Map<String, Any>)

    fun setExtraInfo2(info: Map<String, Any>)

    /**
     * Unlike setLaunch2Page, this takes a timestamp along with the business id.
     */
    fun setLaunch2Endpoint(businessId: String, timestamp: Long)

    fun onTouchEvent(activity: Activity, event: MotionEvent)

    fun dispatchKeyEvent(activity: Activity, event: KeyEvent)

    fun dispatchTouchEvent(activity: Activity, ev: MotionEvent)

    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent)

    /** 1 cold, 2 hot, 3 warm, 0 unknown. */
    fun getLaunchType(): Int

    fun reportNow(activity: Activity, reportType: Int)
}
