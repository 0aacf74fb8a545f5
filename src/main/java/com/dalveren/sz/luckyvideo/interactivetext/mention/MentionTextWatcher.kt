package com.dalveren.sz.luckyvideo.interactivetext.mention

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.dalveren.br.dfpluginshopee16.R

/** The search box: the clear button shows while it holds text; emptied, the first list loads again. */
class MentionTextWatcher(private val activity: MentionActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val empty = s.isNullOrEmpty()
        activity.findCachedView(R.id.iv_delete)!!.visibility = if (empty) View.GONE else View.VISIBLE
        if (empty) activity.loadMentions()
    }
}
