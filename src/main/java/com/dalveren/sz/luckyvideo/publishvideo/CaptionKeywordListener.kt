package com.dalveren.sz.luckyvideo.publishvideo

import android.content.Intent
import com.dalveren.sz.luckyvideo.interactivetext.CaptionEditor
import com.dalveren.sz.luckyvideo.interactivetext.mention.MentionActivity

/**
 * The word typed after "@" or "#": a new "@" opens the mention page for its result; a "#" word looks
 * up hashtags (when the page offers them), or tells of the limit past 70 characters.
 */
class CaptionKeywordListener(private val activity: PublishVideoActivity) : CaptionEditor.KeywordChanged {
    override fun onKeywordChanged(trigger: String, keyword: String) {
        if (trigger == "@") {
            if (keyword.isEmpty()) {
                activity.startActivityForResult(Intent(activity, MentionActivity::class.java), PublishVideoActivity.MENTION_REQUEST_CODE)
            }
        } else if (activity.isHashtagEnabled) {
            if (keyword.length > MAX_HASHTAG_LENGTH) {
                activity.showHashtagLengthLimit()
            } else {
                activity.hashTagManager.search(keyword)
            }
        }
    }

    companion object {
        private const val MAX_HASHTAG_LENGTH = 70
    }
}
