package com.dalveren.sz.luckyvideo.importer

import android.app.Activity
import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.profile.view.LimitInputEditText

/** 1: the publish page's friends row starts a mention in the caption. */
class FriendsClickListener(private val activity: Activity, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (state == 1) {
            activity.findViewById<LimitInputEditText>(R.id.et_caption)?.appendText("@")
        }
    }
}
