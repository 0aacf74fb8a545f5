package com.dalveren.luban.api.fullload

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dalveren.luban.common.utils.page.PageTracking

/**
 * The full load module: the pages' window events (touches, keys, restarts, new intents) and tab
 * switches reach it, and [getLoadTimeDebugInfo] gives the measured stages of one page.
 */
interface FullLoadModuleApi {
    fun onActivityRestart(activity: Activity)

    fun getLoadTimeDebugInfo(stageIndex: Int): LoadTimeDebugInfo?

    fun dispatchKeyEvent(activity: Activity, event: KeyEvent)

    fun dispatchTouchEvent(activity: Activity, event: MotionEvent?)

    fun onActivityNewIntent(activity: Activity, intent: Intent)

    fun onTabShow(view: View, pageTracking: PageTracking)

    fun onTabHide(view: View, pageTracking: PageTracking)

    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent)
}
