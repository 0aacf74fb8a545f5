package com.dalveren.sz.luckyvideo.profile.activity

import android.view.View
import com.dalveren.sz.luckyvideo.publishvideo.product.ProductPanelView

/** The product panel's add more opens the product selection. */
class AddMoreClickListener(private val panel: ProductPanelView) : View.OnClickListener {
    override fun onClick(v: View?) {
        panel.onAddProductClick()
    }
}
