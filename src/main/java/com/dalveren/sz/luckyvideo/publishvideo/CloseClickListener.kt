/*
 * Finishes the given activity on any click, whichever view sent it.
 */
package com.dalveren.sz.luckyvideo.publishvideo

import android.app.Activity
import android.view.View

/** Closes the page. */
class CloseClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
