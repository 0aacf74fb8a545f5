package com.dalveren.sz.luckyvideo.interactivetext.mention

import android.view.View
import android.widget.EditText
import com.dalveren.br.dfpluginshopee16.R

/** The clear button empties the search box, which brings back the page's first list. */
class MentionDeleteListener(private val activity: MentionActivity, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (activity.findCachedView(R.id.et_search) as EditText).setText("")
    }
}
