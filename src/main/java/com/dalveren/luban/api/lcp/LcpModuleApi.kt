package com.dalveren.luban.api.lcp

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dalveren.luban.common.utils.page.PageTracking

/**
 * The LCP (largest contentful paint) module: pages tell it of user input (which ends a page's
 * measurement), new intents, restarts and tab switches; a page may ask for a computation now, whether
 * its LCP is still pending, and the frames recorded so far.
 */
interface LcpModuleApi {
    fun triggerLcpCompute(activity: Activity, sync: Boolean)

    fun isInPageLoading(): Int

    fun getSequenceDebugInfo(token: Int): LcpSequenceDebugInfo?

    fun setRouterInfo(router: LcpRouterInfo)

    fun dispatchKeyEvent(activity: Activity, event: KeyEvent)

    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent)

    fun dispatchTouchEvent(activity: Activity, event: MotionEvent?)

    fun onActivityNewIntent(activity: Activity, intent: Intent)

    fun onTabHide(view: View, pageTracking: PageTracking)

    fun onTabShow(view: View, pageTracking: PageTracking)

    fun onActivityRestart(activity: Activity)
}
