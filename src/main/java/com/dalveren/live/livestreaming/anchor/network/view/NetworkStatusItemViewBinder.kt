/*
 * Binds NetworkStatusItem values into MultiType list rows inflated from
 * live_streaming_item_network_status. The view holder finds the icon and label views once, and
 * each bind sets the icon's drawable resource and the label's text from the item.
 */
package com.dalveren.live.livestreaming.anchor.network.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.R
import com.drakeet.multitype.ItemViewBinder

/** Shows a network quality level as its icon before its label. */
class NetworkStatusItemViewBinder : ItemViewBinder<NetworkStatusItem, NetworkStatusItemViewBinder.ViewHolder>() {

    /**
     * Both views are looked up when the row is created, so each later bind reuses them. The row
     * layout must contain both ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_network_status)
        val text: TextView = itemView.findViewById(R.id.tv_network_status)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.live_streaming_item_network_status, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: NetworkStatusItem) {
        holder.icon.setImageResource(item.icon)
        holder.text.text = item.text
    }
}
