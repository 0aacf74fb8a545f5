package com.dalveren.plugins.chat.recommendproductlist

import com.dalveren.core.context.BaseContext
import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of recommended-product-list messages in the chat plugin's context.
 */
class RecommendProductListMessageProvider(private val context: BaseContext) : MessageProvider {
    override val type = "recommend_product_list"
}
