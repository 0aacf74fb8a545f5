package com.dalveren.luban.api.rnlag

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import com.dalveren.luban.common.utils.page.PageTracking

/**
 * The React Native lag module: the host hands it the touches of its screens, the React context's
 * start, its tabs' showing and hiding (each with the page it shows) and the scrolling state.
 */
interface RNLagModuleApi {
    fun dispatchTouchEvent(activity: Activity, event: MotionEvent?)

    fun onReactContextInitialized()

    fun onTabHide(context: Context?, pageTracking: PageTracking)

    fun onTabShow(context: Context?, pageTracking: PageTracking)

    fun setScrollingStatus(activity: Activity, isScrolling: Boolean)
}
