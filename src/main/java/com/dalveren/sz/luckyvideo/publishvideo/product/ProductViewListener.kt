package com.dalveren.sz.luckyvideo.publishvideo.product

import com.dalveren.sz.luckyvideo.publishvideo.product.adapter.ProductAdapter

/** A product taken off the post: the panel shows the rest. */
class ProductViewListener(private val panel: ProductPanelView) : ProductAdapter.ViewListener {
    override fun onDeleteClick(position: Int) {
        val data = panel.addProductData ?: return
        if (position in data.getProducts().indices) {
            data.getProducts().removeAt(position)
            panel.setProductData(data)
        }
    }
}
