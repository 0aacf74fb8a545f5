/*
 * Rows come from an optional main product at position 0, followed by the list of other products.
 * The setters replace or append that data and notify the list of the change. onBindViewHolder
 * fills each holder's title, price and cover, sets the row's span and runs the page's callbacks.
 */
package com.dalveren.app.opa.presentation.adapter

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalveren.app.opa.domain.enums.OverlayMode
import com.dalveren.app.opa.domain.model.MaskModel
import com.dalveren.app.opa.domain.model.ProductModel
import com.dalveren.app.opa.presentation.ui.OpalpActivity
import com.dalveren.app.opa.presentation.ui.itemcard.widget.CoverImageView
import com.dalveren.app.opa.presentation.ui.itemcard.widget.TitleTextView
import com.dalveren.app.opa.utils.PrefetchScheduler
import com.dalveren.br.R
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.ImageLoaderManager

/**
 * The landing page's list: the main product across both columns, then the other products in the
 * waterfall. Binding the last product asks for the next page ([loadingTask]); a main product
 * out of stock runs [soldTask]; the first bind of the main product is the record's main-product time.
 * Each card shows its cover (with its overlay and video icon) and its title after its icon.
 */
class OpalpAdapter(
    private val activity: OpalpActivity,
    private val scheduler: PrefetchScheduler,
    private val resolutionWarnTask: Runnable,
    private val loadingTask: Runnable,
    private val mediaLimitTask: Runnable,
    private val soldTask: Runnable
) : RecyclerView.Adapter<OpalpAdapter.ProductHolder>() {
    private var mainProduct: ProductModel? = null
    private val items = ArrayList<ProductModel>()
    /**
     * Starts true, so no next-page request is made until setEnd(false) is called.
     */
    private var end = true
    private val imageLoader by lazy { ImageLoaderManager.with(BaseContext("opa")) }

    fun setMainProduct(product: ProductModel) {
        mainProduct = product
        notifyDataSetChanged()
    }

    fun setItems(list: List<ProductModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: List<ProductModel>) {
        // itemCount already counts the main product, so with a main product and 4 items the new
        // rows are inserted from position 5.
        val start = itemCount
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun setEnd(end: Boolean) {
        this.end = end
    }

    /**
     * With a main product, position 0 is that product and the other positions shift by one:
     * position 3 reads items[2], while without a main product it reads items[3]. An out-of-range
     * position gives null.
     */
    fun getProduct(position: Int): ProductModel? {
        val main = mainProduct
        if (main != null && position == 0) return main
        return items.getOrNull(if (main != null) position - 1 else position)
    }

    override fun getItemCount(): Int = items.size + if (mainProduct != null) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (mainProduct != null && position == 0) TYPE_MAIN else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHolder {
        val layout = if (viewType == TYPE_MAIN) R.layout.opalp_main_product_item else R.layout.opalp_product_item
        return ProductHolder(LayoutInflater.from(activity).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        val product = getProduct(position) ?: return
        TitleTextView.bind(holder.name, product.name, product.titleIcon, imageLoader)
        holder.price.text = product.price
        // A product without a mask gets NO_MASK, so a reused cover drops the overlay of the
        // product it showed before.
        holder.cover.setMask(product.mask ?: NO_MASK)
        holder.cover.setShowVideo(product.isVideo)
        // An empty image clears the drawable, so a reused holder does not keep the previous
        // product's cover.
        if (product.image.isEmpty()) {
            holder.cover.setImageDrawable(null)
        } else {
            imageLoader.with(activity).load(product.image).into(holder.cover)
        }
        val params = holder.itemView.layoutParams
        // This applies only under a staggered grid, where the main row spans both columns.
        if (params is StaggeredGridLayoutManager.LayoutParams) {
            params.isFullSpan = getItemViewType(position) == TYPE_MAIN
        }
        if (getItemViewType(position) == TYPE_MAIN) {
            // Only the first bind sets the time, since every later bind sees a non-zero value.
            if (scheduler.record.mainProductTime == 0L) scheduler.record.mainProductTime = SystemClock.uptimeMillis()
            // This runs on every bind of an out-of-stock main product, for example each time it
            // scrolls back into view.
            if (product.stock <= 0) soldTask.run()
        } else if (position == itemCount - 1 && !end) {
            loadingTask.run()
        }
    }

    class ProductHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: CoverImageView = view.findViewById(R.id.product_cover)
        val name: TitleTextView = view.findViewById(R.id.product_name)
        val price: TextView = view.findViewById(R.id.product_price)
    }

    companion object {
        /**
         * The view type picks the layout in onCreateViewHolder and the full span in
         * onBindViewHolder.
         */
        const val TYPE_MAIN = 1
        const val TYPE_ITEM = 2
        private val NO_MASK = MaskModel(OverlayMode.NONE, null)
    }
}
