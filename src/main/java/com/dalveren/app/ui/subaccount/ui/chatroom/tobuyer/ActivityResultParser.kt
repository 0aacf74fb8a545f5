package com.dalveren.app.ui.subaccount.ui.chatroom.tobuyer

import com.dalveren.plugins.chatinterface.product.ItemDetailData

/** What a page opened from the buyer chat handed back. */
class ActivityResultParser {
    sealed class ChatResult {
        class PopDataResult(val target: String, val error: Int, val errorMessage: String?) : ChatResult()
        class ProductListResult(val items: List<ItemDetailData>?) : ChatResult()
        object ActionResult : ChatResult()
        object EmptyResult : ChatResult()
    }
}
