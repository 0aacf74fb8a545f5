package com.dalveren.sz.luckyvideo.publishvideo

import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.profile.view.LimitInputEditText

/** The hashtag row starts a "#" in the caption, which lists the suggestions. */
class HashtagContainerClickListener(private val activity: PublishVideoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<LimitInputEditText>(R.id.et_caption).appendText("#")
    }
}
