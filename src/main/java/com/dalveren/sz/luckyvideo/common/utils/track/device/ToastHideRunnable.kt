/*
 * Hides the toast view when run with state 1; any other state, or a page without that view, does
 * nothing.
 */
package com.dalveren.sz.luckyvideo.common.utils.track.device

import android.app.Activity
import android.view.View
import com.dalveren.br.dfpluginshopee16.R

/** 1: hides the publish page's toast. */
class ToastHideRunnable(private val activity: Activity, private val state: Int) : Runnable {
    override fun run() {
        if (state == 1) {
            activity.findViewById<View>(R.id.rl_toast)?.visibility = View.GONE
        }
    }
}
