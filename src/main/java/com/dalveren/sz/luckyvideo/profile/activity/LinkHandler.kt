/*
 * Reads the link field, shows the loading spinner in its icon container, and posts the link to the
 * page's UI handler as a message.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.szwidget.roboto.RobotoEditText

/** State 6, the shop link left: a link is checked on the server (message 101), none is not. */
class LinkHandler(private val activity: ProfileActivity) : ProfileState.Handler {
    override fun handle(flag: Boolean) {
        val link = (activity.findViewCached(R.id.et_input_link) as RobotoEditText).text?.toString().orEmpty()
        // An empty field sends nothing and leaves the icons as they are.
        if (link.isEmpty()) return
        (activity.findViewCached(R.id.fl_icon_container) as FrameLayout).visibility = View.VISIBLE
        (activity.findViewCached(R.id.iv_link_loading) as ProgressBar).visibility = View.VISIBLE
        // The link travels as the message's obj and is handled on the handler's own thread.
        activity.uiHandler.obtainMessage(CHECK_LINK, link).sendToTarget()
    }

    companion object {
        /**
         * This code must differ from 100 and 102, which other handlers post to the same uiHandler.
         */
        const val CHECK_LINK = 101
    }
}
