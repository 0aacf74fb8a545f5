/*
 * Inflates a share-to-friends row, labels its toggle from ConfigCenter and attaches a
 * ShareToggleListener at construction. setOpenState drives the toggle from outside: it sets the
 * checked state instantly for an open state and runs the toggle's animator otherwise.
 */
package com.dalveren.sz.luckyvideo.publishvideo.share

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.bizcommon.ui.view.ToggleButton
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

class ShareToFriendStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.lucky_video_layout_share_friend_status, this, true)
        // The label text is looked up in ConfigCenter by the string resource id instead of being
        // read from resources directly.
        findViewById<RobotoTextView>(R.id.tv_share_friend_toggle).text = ConfigCenter.getString(R.string.lucky_video_share_to_friends)
        findViewById<ToggleButton>(R.id.share_friend_toggle).setOnCheckListener(ShareToggleListener())
    }

    fun setOpenState(isOpen: Boolean) {
        if (isOpen) {
            findViewById<ToggleButton>(R.id.share_friend_toggle).setCheckedImmediately()
        } else {
            val toggleButton = findViewById<ToggleButton>(R.id.share_friend_toggle)
            toggleButton.toggleOn = true
            toggleButton.toggleAnimator.start()
        }
    }
}
