package com.dalveren.sz.mediasdk.greenscreen.view

import android.view.View
import com.dalveren.sz.mediasdk.greenscreen.model.SSZGreenScreenBgIcon

/** Puts the loaded backgrounds in the panel's list (a failed load, null, keeps the list). */
class IconListUpdateTask(private val panel: SSZGreenScreenPanel, private val result: List<SSZGreenScreenBgIcon>?) : Runnable {
    override fun run() {
        panel.loadingView?.visibility = View.GONE
        panel.recyclerView?.visibility = View.VISIBLE
        if (result != null) panel.adapter?.setDataSet(result)
    }
}
