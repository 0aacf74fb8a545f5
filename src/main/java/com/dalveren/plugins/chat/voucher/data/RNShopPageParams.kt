/*
 * Holds a shop id as a Long; setShopid also accepts an Int and widens it.
 */
package com.dalveren.plugins.chat.voucher.data

import com.dalveren.sdk.bean.BaseBean

class RNShopPageParams (
    var shopid: Long
) : BaseBean() {
    fun setShopid(shopid : Int) {
        this.shopid = shopid.toLong()
    }
}
