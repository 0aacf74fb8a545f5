package com.dalveren.sz.luckyvideo.profile.activity

import android.app.Activity
import android.view.View

/** 1: the publish page's back arrow goes back as the back key does. */
class BackClickListener(private val activity: Activity, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (state == 1) {
            activity.onBackPressed()
        }
    }
}
