package com.dalveren.app.ui.home.native_home.view.flashsales

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.helper.CurrencyHelper
import com.dalveren.app.ui.home.native_home.HomeImageLoader
import com.dalveren.app.ui.home.native_home.model.freshsales.FlashSaleItem
import com.dalveren.app.ui.home.native_home.view.DiscountTag
import com.dalveren.app.ui.home.native_home.tracker.FlashSaleTracker
import com.dalveren.app.ui.home.native_home.tracker.NativeHomeTracker
import com.dalveren.app.ui.home.native_home.tracker.Tracker
import com.dalveren.br.R

/**
 * The flash sale cell's items: each shows its image, its brand's logo when it has one, discount tag,
 * sale price and its progress bar (how much of the sale's stock is sold; a hero item its card's
 * selling point); a click opens the flash sale page at the item. Items seen are tracked once while the home tab shows.
 */
class FlashSaleAdapter(private val listener: FlashSaleItemListener) :
    RecyclerView.Adapter<FlashSaleAdapter.ItemHolder>(), Tracker {

    val items: MutableList<FlashSaleItem> = ArrayList()

    /** The positions of hero items, in the old UI. */
    val heroPositions: MutableList<Int> = ArrayList()

    var isRevamp = false

    /** Whether the item's discount shows as the server's text rather than as a percentage. */
    var useBEDiscount = false

    /** The session's end (seconds) and promotion, for tracking. */
    var endTime: Long? = null
    var promotionId: String = ""

    /** True once the list is updated by diffs rather than group by group. */
    var useDiffUpdate = false

    private val handler = Handler(Looper.getMainLooper())

    /** Shows groups (lists of items) from index on, one group a frame, after the items shown. */
    fun setGroupedData(groups: List<Any>, index: Int) {
        if (index == 0) {
            useDiffUpdate = false
            handler.removeCallbacksAndMessages(null)
            items.clear()
            notifyDataSetChanged()
        }
        if (index >= groups.size) return
        val group = (groups[index] as List<*>).filterIsInstance<FlashSaleItem>()
        val start = items.size
        items.addAll(group)
        notifyItemRangeInserted(start, group.size)
        handler.post { if (!useDiffUpdate) setGroupedData(groups, index + 1) }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.flash_sale_item, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        HomeImageLoader.doLoadImageUrl(holder.image, item.imageUrl, null)
        holder.discount.bindDiscount(item.rawDiscount, DiscountTag.TagShape.RECT)
        if (useBEDiscount) holder.discount.discountInfo = item.discount
        holder.discount.visibility = if (item.rawDiscount > 0 || (useBEDiscount && item.discount.isNotEmpty())) View.VISIBLE else View.GONE
        holder.price.text = item.hiddenPriceDisplay ?: CurrencyHelper.formatAmount(item.price, "BRL", true, true)
        val priceColor = parseColor(item.detail.label.priceTextColor)
        if (priceColor != null) holder.price.setTextColor(priceColor) else holder.price.setTextColor(holder.defaultPriceColors)
        holder.progress.setData(item)
        holder.brandLogo.visibility = if (item.brandLogo.isNotEmpty()) View.VISIBLE else View.GONE
        if (item.brandLogo.isNotEmpty()) HomeImageLoader.doLoadImageUrl(holder.brandLogo, item.brandLogo, null)
        holder.itemView.setOnClickListener {
            listener.onItemClickedWithData(
                "?promotionid.i=${item.promotionId}&itemid.i=${item.itemId}&shopid.i=${item.shopId}",
                item,
                holder.bindingAdapterPosition
            )
        }
    }

    override fun onTrack(first: Int, last: Int, recyclerView: RecyclerView) {
        val seen = (first..last).filter { it in items.indices }
            .filter { FlashSaleTracker.impressionRecords.add(items[it].promotionId + "_" + items[it].itemId) }
        if (seen.isEmpty()) return
        NativeHomeTracker.trackImpression(
            "item",
            "flash_sale",
            null,
            seen.map { FlashSaleTracker.buildItemClickData(items[it], it, isRevamp, endTime) }
        )
    }

    private fun parseColor(color: String): Int? = try {
        if (color.isEmpty()) null else Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        null
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.flash_sale_item_image)
        val discount: DiscountTag = view.findViewById(R.id.flash_sale_item_discount)
        val price: TextView = view.findViewById(R.id.flash_sale_item_price)
        val defaultPriceColors: android.content.res.ColorStateList = price.textColors
        val progress: FlashSaleProgressBar = view.findViewById(R.id.flash_sale_item_progress)
        val brandLogo: FlashSaleBrandLogo = view.findViewById(R.id.flash_sale_item_brand_logo)
    }

    /** Compares two lists of items: the same item by its ids, the same content by all its fields. */
    class DiffCallback(private val old: List<FlashSaleItem>, private val new: List<FlashSaleItem>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = old.size

        override fun getNewListSize(): Int = new.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition].itemId == new[newItemPosition].itemId &&
                old[oldItemPosition].promotionId == new[newItemPosition].promotionId

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition] == new[newItemPosition]
    }
}
