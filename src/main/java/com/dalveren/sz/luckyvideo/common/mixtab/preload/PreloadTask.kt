package com.dalveren.sz.luckyvideo.common.mixtab.preload

import android.app.Activity
import com.dalveren.sz.luckyvideo.common.rn.preload.RnPreloadManager
import java.lang.ref.WeakReference

/** Asks the shared preload center for the feed of the page that posted it, while that page is open. */
class PreloadTask(activity: Activity) : Runnable {
    private val pageRef = WeakReference(activity)

    override fun run() {
        val page = pageRef.get() ?: return
        if (page.isFinishing) return
        RnPreloadManager.preloadCenter?.load(page.javaClass.simpleName, false)
    }
}
