package com.dalveren.app.ui.home.native_home.view.bottomtab

import android.view.View
import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel

/** The green-screen panel's loading state on the main thread: loading shows the loading view. */
class LoadStateRunnable(private val panel: SSZGreenScreenPanel, private val loading: Boolean) : Runnable {
    override fun run() {
        panel.loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
        panel.recyclerView?.visibility = if (loading) View.INVISIBLE else View.VISIBLE
    }
}
