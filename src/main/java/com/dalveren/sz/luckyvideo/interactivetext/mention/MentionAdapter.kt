/*
 * Builds text rows in code and fills them from activity.viewModel.mentions, reading that list at
 * each count and bind. After the list changes, a notify call has to follow for the rows to update.
 */
package com.dalveren.sz.luckyvideo.interactivetext.mention

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * The mention page's rows from its view model: a section header (type 3 recent, 4 and 5 the
 * server's two kinds of users) or a user, whose tap goes to [onItemClickListener].
 */
class MentionAdapter(private val activity: MentionActivity) : RecyclerView.Adapter<MentionAdapter.Holder>() {
    var onItemClickListener: ((MentionData) -> Unit)? = null

    class Holder(val text: RobotoTextView) : RecyclerView.ViewHolder(text)

    /**
     * Header rows count too, so the size includes them.
     */
    override fun getItemCount(): Int = activity.viewModel.mentions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = RobotoTextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = activity.viewModel.mentions[position]
        val header = when (item.type) {
            3 -> R.string.lucky_video_mention_recent
            4 -> R.string.lucky_video_mention_search
            5 -> R.string.lucky_video_mention_following
            else -> 0
        }
        if (header != 0) {
            holder.text.text = ConfigCenter.string(header)
            // Cleared so that a recycled user row reused as a header doesn't keep its old tap.
            holder.text.setOnClickListener(null)
        } else {
            // The symbol is looked up in the config center at each bind, and the user's name
            // follows it directly.
            holder.text.text = ConfigCenter.string(R.string.lucky_video_add_friend_symbol) + item.getName()
            holder.text.setOnClickListener { onItemClickListener?.invoke(item) }
        }
    }
}
