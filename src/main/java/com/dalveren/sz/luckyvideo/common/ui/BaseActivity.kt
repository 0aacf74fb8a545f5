package com.dalveren.sz.luckyvideo.common.ui

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import org.greenrobot.eventbus.EventBus

/**
 * A short-video page that tracks itself and hears the event bus while it lives: each show is a page
 * impression (the first one initial), each stay its time, after which the page resets its tracking.
 * The back key leaves only when the page allows it and does not handle it itself; a page may ask
 * first whether to discard what was typed.
 */
open class BaseActivity : BaseActivity2() {

    val isInitialEnter: Boolean
        get() = isInitialPageView

    open fun allowBackNavigation(): Boolean = true

    /** True when the page took the back key itself (it stays). */
    open fun isBackHandledByPage(): Boolean = false

    open fun trackPageImpression() {}

    open fun trackPageTime(time: Long) {}

    open fun trackAndResetPage() {}

    open fun trackCancelBackPopup() {}

    open fun onDiscardCaption() {}

    override fun isTrackingEnabled(): Boolean = true

    override fun trackPageView() = trackPageImpression()

    override fun trackStayDuration(duration: Long) {
        trackPageTime(duration)
        trackAndResetPage()
    }

    override fun interceptBack(): Boolean = !allowBackNavigation() || isBackHandledByPage()

    /** Asks whether to leave: cancel stays, discard drops what was typed and leaves. */
    fun showDiscardDialog(message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel) { _, _ -> trackCancelBackPopup() }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onDiscardCaption()
                finish()
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
