/*
 * Click callback for the hashtag list: edits the caption's Editable in place, then sets panel
 * state 2.
 */
package com.dalveren.sz.luckyvideo.publishvideo

import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.interactivetext.hashtag.HashtagResponse.HashtagItem
import com.dalveren.sz.luckyvideo.profile.view.LimitInputEditText

/** A hashtag picked from the list takes the place of the "#" word before the cursor. */
class HashtagClickCallback(private val activity: PublishVideoActivity) : (HashtagItem) -> Unit {
    override fun invoke(item: HashtagItem) {
        val editText = activity.findViewById<LimitInputEditText>(R.id.et_caption)
        val text = editText.text ?: return
        val cursor = editText.selectionStart
        // Only text before the cursor is searched: in "hi #ca" with the cursor at 6, characters 3
        // to 5 become the tag plus a space; with no '#', the tag is inserted at the cursor.
        val start = text.subSequence(0, cursor).lastIndexOf('#')
        val tag = item.getTag() + " "
        if (start >= 0) text.replace(start, cursor, tag) else text.insert(cursor, tag)
        activity.setPanelState(2)
    }
}
