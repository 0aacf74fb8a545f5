package com.dalveren.sz.luckyvideo.publishvideo

import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.publishvideo.preview.PreviewVideoActivity
import com.dalveren.sz.luckyvideo.publishvideo.preview.PreviewWrapVideoView

/** A tap on the preview's video pauses it, or plays it again. */
class VideoClickListener(private val activity: PreviewVideoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        (activity.getCachedView(R.id.video_view) as PreviewWrapVideoView).onClick(v)
    }
}
