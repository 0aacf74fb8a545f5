package com.dalveren.sz.luckyvideo.common.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.sz.bizcommon.datatracking.CopyIPageFrom
import com.dalveren.sz.bizcommon.datatracking.IPageFrom

/**
 * The short-video screens' base: a translucent screen shows what lies behind it. A screen that
 * tracks reports a page view each time it shows (the first one as initial) and how long it stayed;
 * its pages are the data-tracking events' pages.
 */
open class BaseActivity2 : AppCompatActivity(), IPageFrom {

    var isInitialPageView = true
        private set
    private var resumeTime = 0L

    open fun isTranslucent(): Boolean = false

    open fun isTrackingEnabled(): Boolean = false

    open fun trackPageView() {}

    open fun trackStayDuration(duration: Long) {}

    /** The moment the screen showed, for a screen that tracks. */
    open fun trackPageExposure(timeStamp: Long) {}

    override fun currentPage(): String = ""

    override fun prePage(): String = ""

    /** The screen's pages as they are now, for an event that is sent later. */
    override fun copy(): IPageFrom = CopyIPageFrom(prePage(), currentPage())

    /** Hears the back key; the screen then goes back. */
    open fun onBackIntercepted(): Boolean = false

    /** True takes the back key: the screen stays. */
    open fun interceptBack(): Boolean = false

    override fun onBackPressed() {
        if (interceptBack()) return
        onBackIntercepted()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTranslucent()) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onResume() {
        super.onResume()
        if (isTrackingEnabled()) {
            trackPageView()
            trackPageExposure(System.currentTimeMillis())
            isInitialPageView = false
            resumeTime = SystemClock.elapsedRealtime()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isTrackingEnabled()) {
            trackStayDuration(SystemClock.elapsedRealtime() - resumeTime)
        }
    }
}
