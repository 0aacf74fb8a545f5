package com.dalveren.sz.luckyvideo.importer

import android.app.Activity
import android.view.View
import com.dalveren.sz.luckyvideo.publishvideo.PublishVideoActivity

/** 2: the publish page's drafts button saves the post as a draft. */
class DraftsClickListener(private val activity: Activity, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (state == 2) {
            (activity as PublishVideoActivity).saveDraft()
        }
    }
}
