/*
 * Picks or unpicks all the import's videos together, then redraws the select-all control and the
 * grid from that same list.
 */
package com.dalveren.sz.luckyvideo.importer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalveren.br.dfpluginshopee16.R

/** Select all: picks every video, or none when all are picked already. */
class SelectAllClickListener(private val activity: SyncShopeeVideoActivity, private val state: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A partly picked list counts as not all picked, so a tap then picks every video.
        val selected = !activity.isAllSelected()
        activity.videosFromShopee.forEach { it.selected = selected }
        activity.updateSelectAll(selected, activity.findViewById<TextView>(R.id.cb_select_all),
            activity.findViewById<ImageView>(R.id.iv_selector))
        activity.adapter.setData(activity.videosFromShopee)
    }
}
