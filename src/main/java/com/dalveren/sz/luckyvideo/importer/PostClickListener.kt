package com.dalveren.sz.luckyvideo.importer

import android.app.Activity
import android.view.View
import com.dalveren.sz.luckyvideo.publishvideo.PublishVideoActivity

/** 2: the publish page's post button publishes once the video is ready. */
class PostClickListener(private val activity: Activity, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (state == 2) {
            val page = activity as PublishVideoActivity
            if (!page.isSubmitting && page.isCompressionReady()) {
                page.onPublishButtonClick()
            }
        }
    }
}
