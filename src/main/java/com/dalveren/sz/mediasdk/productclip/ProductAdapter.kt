/*
 * Shows each product as a text cell of fixed height. Whether a product is chosen is kept in a set
 * of ids shared with whoever creates the adapter, not in the adapter. A tap toggles the product's
 * id in that set, redraws the cell and calls onChosenChanged.
 */
package com.dalveren.sz.mediasdk.productclip

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel

/**
 * The choose-the-products page's grid: each product by its name, a chosen one marked. A tap chooses
 * or drops the product and tells [onChosenChanged].
 */
class ProductAdapter(
    val items: List<SSZMediaProductStickerModel>,
    private val chosenItemIds: MutableSet<Long>,
    private val onChosenChanged: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            // Each cell is 120dp tall.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(parent.context, 120))
            gravity = Gravity.CENTER
            // Black at alpha 0xDE; toInt() is needed because the literal is a Long, as it does not
            // fit a signed Int.
            setTextColor(0xDE000000.toInt())
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = items[position]
        val view = holder.itemView as TextView
        view.text = product.name
        // The mark is worked out from the shared set on every bind, so a recycled cell never keeps
        // an old mark.
        view.isSelected = product.itemId in chosenItemIds
        view.setBackgroundColor(if (view.isSelected) CHOSEN_COLOR else COLOR)
        view.setOnClickListener {
            // remove returns false when the id was not there, and then it is added, so one tap
            // toggles it. In an ordered set, a product chosen again moves to the end.
            if (!chosenItemIds.remove(product.itemId)) chosenItemIds.add(product.itemId)
            notifyItemChanged(holder.bindingAdapterPosition)
            onChosenChanged()
        }
    }

    private companion object {
        const val COLOR = 0xFFF5F5F5.toInt()
        const val CHOSEN_COLOR = 0xFFFFD8CC.toInt()
    }
}
