/*
 * Builds the view binding for BaseProductCardView when the card's lazy property first asks for it.
 * It inflates the card layout directly into the card, then finds each required child by id in a
 * fixed order. While doing so it keeps the id it is currently checking, so the first missing child
 * ends the chain. If every child is found, it returns a ProductCardItemBinding rooted at the card.
 * Otherwise it throws a NullPointerException that names the missing id's resource name.
 */
package com.dalveren.live.livestreaming.feature.product.view.optimization.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Barrier
import com.dalveren.br.R
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView
import com.dalveren.live.livestreaming.common.view.roundedimageview.RoundedImageView
import com.dalveren.live.livestreaming.databinding.ProductCardItemBinding
import com.dalveren.live.livestreaming.feature.product.view.EmptyStockLayout

/**
 * Implementing the function type () -> ProductCardItemBinding lets an instance be passed straight
 * to lazy as its initializer, so inflation runs at most once per card.
 */
internal class ProductCardViewBindingFactory(val context: Context, val view: BaseProductCardView) : () -> ProductCardItemBinding {

    override fun invoke(): ProductCardItemBinding = perform()

    // Inflates the card layout into the view and binds it; fails with the id of the first missing view
    private fun perform(): ProductCardItemBinding {
        // Because the card is given as the root, the inflated children are attached to it. A
        // second call would add another copy, which the lazy caller prevents.
        LayoutInflater.from(context).inflate(R.layout.live_streaming_view_base_optimization_product_card_item, view)

        // viewId advances to the next id only after the previous lookup succeeds. For example, if
        // tv_hot is missing, viewId still equals R.id.tv_hot when control reaches the throw below.
        var viewId = R.id.barrier_buttons
        if (view.findViewById<Barrier>(R.id.barrier_buttons) != null) {
            viewId = R.id.btn_layout
            val btnLayout: ButtonView? = view.findViewById(R.id.btn_layout)
            if (btnLayout != null) {
                viewId = R.id.iv_close
                val ivClose: ImageView? = view.findViewById(R.id.iv_close)
                if (ivClose != null) {
                    viewId = R.id.iv_product_item
                    val ivProductItem: RoundedImageView? = view.findViewById(R.id.iv_product_item)
                    if (ivProductItem != null) {
                        viewId = R.id.layout_promotion_labels
                        val layoutPromotionLabels: PromotionLabelView? = view.findViewById(R.id.layout_promotion_labels)
                        if (layoutPromotionLabels != null) {
                            viewId = R.id.rt_product_item_empty_stock_mask
                            val rtProductItemEmptyStockMask: EmptyStockLayout? = view.findViewById(R.id.rt_product_item_empty_stock_mask)
                            if (rtProductItemEmptyStockMask != null) {
                                viewId = R.id.tv_discount
                                val tvDiscount: LSRobotoTextView? = view.findViewById(R.id.tv_discount)
                                if (tvDiscount != null) {
                                    viewId = R.id.tv_discount_before
                                    val tvDiscountBefore: LSRobotoTextView? = view.findViewById(R.id.tv_discount_before)
                                    if (tvDiscountBefore != null) {
                                        viewId = R.id.tv_hot
                                        val tvHot: LSRobotoTextView? = view.findViewById(R.id.tv_hot)
                                        if (tvHot != null) {
                                            viewId = R.id.tv_name
                                            val tvName: LSRobotoTextView? = view.findViewById(R.id.tv_name)
                                            if (tvName != null) {
                                                viewId = R.id.tv_popularity_labels
                                                val tvPopularityLabels: LSRobotoTextView? = view.findViewById(R.id.tv_popularity_labels)
                                                if (tvPopularityLabels != null) {
                                                    viewId = R.id.tv_product_sort
                                                    val tvProductSort: LSRobotoTextView? = view.findViewById(R.id.tv_product_sort)
                                                    if (tvProductSort != null) {
                                                        viewId = R.id.view_product_bg
                                                        val viewProductBg: View? = view.findViewById(R.id.view_product_bg)
                                                        if (viewProductBg != null) {
                                                            // The arguments must follow the binding
                                                            // constructor's parameter order, and the card itself
                                                            // serves as the root view.
                                                            return ProductCardItemBinding(
                                                                view,
                                                                btnLayout,
                                                                ivClose,
                                                                ivProductItem,
                                                                layoutPromotionLabels,
                                                                rtProductItemEmptyStockMask,
                                                                tvDiscount,
                                                                tvDiscountBefore,
                                                                tvHot,
                                                                tvName,
                                                                tvPopularityLabels,
                                                                tvProductSort,
                                                                viewProductBg
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the recorded id into
        // its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))
    }

}
