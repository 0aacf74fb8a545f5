package com.dalveren.sz.luckyvideo.interactivetext.mention

import android.app.Activity
import android.content.Intent
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData

/** A picked user goes back to the caption page as the extra "mention", and the page closes. */
class MentionItemListener(private val activity: MentionActivity) : (MentionData) -> Unit {
    override fun invoke(user: MentionData) {
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("mention", user))
        activity.finish()
    }
}
