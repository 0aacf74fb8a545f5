/*
 * Shows each product JSON object as a padded text card with its name, and forwards taps to
 * itemListener and long taps to viewListener, both optional. submitList copies the given entries
 * into the adapter's own list, so later changes to the caller's list appear only when it is
 * submitted again; null clears all cards.
 */
package com.dalveren.sz.luckyvideo.publishvideo.product.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.google.gson.JsonObject

/** A post's products as cards (their names); a tap opens the selection, a long tap takes the product off. */
class ProductAdapter(private val context: Context) : RecyclerView.Adapter<ProductAdapter.Holder>() {
    interface ItemListener {
        fun onItemClick(position: Int)
    }

    interface ViewListener {
        fun onDeleteClick(position: Int)
    }

    var isSeller = false
    var itemListener: ItemListener? = null
    var viewListener: ViewListener? = null
    private val products = ArrayList<JsonObject>()

    fun submitList(list: List<JsonObject>?) {
        products.clear()
        list?.let { products.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val card = RobotoTextView(context)
        card.setBackgroundColor(Color.rgb(245, 245, 245))
        // Padding is in raw pixels, not dp.
        card.setPadding(24, 24, 24, 24)
        return Holder(card)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A missing name, or one that is an object, array or JSON null, shows as empty text
        // instead of throwing.
        holder.card.text = products[position].get("name")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        holder.card.setOnClickListener { itemListener?.onItemClick(holder.bindingAdapterPosition) }
        holder.card.setOnLongClickListener {
            // The position is read at press time so it matches the list after earlier deletions;
            // returning true keeps the press from also firing a tap.
            viewListener?.onDeleteClick(holder.bindingAdapterPosition)
            true
        }
    }

    override fun getItemCount(): Int = products.size

    class Holder(val card: RobotoTextView) : RecyclerView.ViewHolder(card)
}
