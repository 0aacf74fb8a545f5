package com.dalveren.live.livestreaming.feature.product.view.optimization

/** Which buttons a product card shows: none, the product's buy and cart buttons, or the ask-host button. */
enum class ProductCardType {
    NoButton,
    Product,
    AskHost
}
