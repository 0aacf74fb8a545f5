/*
 * A request body whose only field Gson writes as shop_id.
 */
package com.dalveren.android.pluginchat.network.http.data.chatsetting

import com.google.gson.annotations.SerializedName

class ShopIdBody(shopId: String) {

    @SerializedName("shop_id")
    private val shopId: String = shopId

}
