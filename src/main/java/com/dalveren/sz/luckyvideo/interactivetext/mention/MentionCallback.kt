/*
 * Makes the list view visible and redraws every row from the view model's current list; as a
 * Runnable it can be posted to run later.
 */
package com.dalveren.sz.luckyvideo.interactivetext.mention

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.dfpluginshopee16.R

/** Shows the rows the view model was given. */
class MentionCallback(private val activity: MentionActivity) : Runnable {
    override fun run() {
        (activity.findCachedView(R.id.rv_mention_list) as RecyclerView).visibility = View.VISIBLE
        activity.adapter.notifyDataSetChanged()
    }
}
