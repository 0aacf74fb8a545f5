/*
 * A request body that Gson writes as shop_id, status and content; the constructor copies its
 * arguments into these private annotated fields.
 */
package com.dalveren.android.pluginchat.network.http.data.chatsetting

import com.google.gson.annotations.SerializedName

class ChatSettingUpdateBody (shopId: String, status: String?, content: String?) {

    @SerializedName("shop_id")
    private val shopId: String = shopId

    @SerializedName("status")
    private val status = status

    @SerializedName("content")
    private val content = content

}
