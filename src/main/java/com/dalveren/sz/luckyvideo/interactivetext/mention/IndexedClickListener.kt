package com.dalveren.sz.luckyvideo.interactivetext.mention

import android.app.Activity
import android.view.View

/** A screen's click listener chosen by index: 1 is the back arrow, which closes the screen. */
class IndexedClickListener(private val activity: Activity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (index == 1) {
            activity.finish()
        }
    }
}
