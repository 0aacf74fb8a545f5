/*
 * Shows hashtag suggestions as full-width text rows built in code. setData replaces the whole list
 * and redraws it, and a row's tap passes that row's item to clickCallback.
 */
package com.dalveren.sz.luckyvideo.interactivetext.hashtag

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.luckyvideo.interactivetext.hashtag.HashtagResponse.HashtagItem
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/** The hashtag suggestions, one "#name" row each; a tapped row goes to the click callback. */
class HashtagAdapter(private val context: Context) : RecyclerView.Adapter<HashtagAdapter.Holder>() {
    var clickCallback: ((HashtagItem) -> Unit)? = null
    private val items = ArrayList<HashtagItem>()

    fun setData(list: List<HashtagItem?>?) {
        items.clear()
        // Null items are dropped, and a null list leaves the adapter empty.
        list?.filterNotNullTo(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = RobotoTextView(context)
        // 12dp in pixels; at density 3.0 that is 36 px.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.getTag()
        // The listener is set again at each bind so that a recycled row reports its current item;
        // with no callback set, a tap does nothing.
        holder.text.setOnClickListener { clickCallback?.invoke(item) }
    }

    override fun getItemCount(): Int = items.size

    class Holder(val text: RobotoTextView) : RecyclerView.ViewHolder(text)
}
