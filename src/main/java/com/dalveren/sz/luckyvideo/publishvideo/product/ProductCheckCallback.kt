/*
 * Handles the product check response for a product panel. A success that has checked products
 * merges them into the product data and redisplays it. A failure shows the unchecked data as it
 * was.
 */
package com.dalveren.sz.luckyvideo.publishvideo.product

import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.publishvideo.product.data.ProductCheckResult
import com.dalveren.sz.luckyvideo.publishvideo.product.data.AddProductData
import com.dalveren.sz.szhttp.HttpCallback
import com.dalveren.sz.szhttp.HttpError

class ProductCheckCallback(private val productData: AddProductData,
                           private val panel: ProductPanelView) : HttpCallback<ProductCheckResult> {
    override fun validate() = Unit

    override fun onError(error: HttpError?) {
        Logger2.error(error, "checkProductInfoFromNet!!!")
        panel.setProductData(productData)
    }

    override fun onSuccess(data: ProductCheckResult?) {
        val checkResult = data
        Logger2.info("ProductPanelView", "productService.checkProduct " + checkResult)

        // A null result, or one with no checked products, leaves the panel untouched. Otherwise
        // the result is applied, the products are synced, and only then is the panel refreshed.
        checkResult?.let {
            if (!it.getCheckedProducts().isEmpty()) {
                productData.applyCheckResult(checkResult)
                productData.syncProducts()
                panel.setProductData(productData)
            }
        }
    }
}
