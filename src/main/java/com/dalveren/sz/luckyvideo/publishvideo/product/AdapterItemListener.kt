package com.dalveren.sz.luckyvideo.publishvideo.product

import com.dalveren.sz.luckyvideo.publishvideo.product.adapter.ProductAdapter

/** A product card tapped opens the product selection again. */
class AdapterItemListener(private val panel: ProductPanelView) : ProductAdapter.ItemListener {
    override fun onItemClick(position: Int) {
        panel.onAddProductClick()
    }
}
