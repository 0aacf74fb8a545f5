package com.dalveren.sz.luckyvideo.interactivetext.mention

import android.view.View

/** The back arrow closes the page with no pick. */
class MentionBackListener(private val activity: MentionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
