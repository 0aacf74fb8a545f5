package com.dalveren.live.livestreaming.feature.product.view.optimization

/** What a tap on a product card asks for. */
enum class ProductCardCallback {
    SINGLE_CLICK,
    BUY_NOW,
    ADD_TO_CART,
    MORE_ACTION,
    ASK_HOST
}
