package com.dalveren.app.ui.home.native_home.model.freshsales

/** The colours and sizes (sp) of a flash sale item's price and of its currency unit. */
data class FlashSaleLabel(
    val priceTextColor: String,
    val priceTextSize: Int,
    val priceUnitTextColor: String,
    val priceUnitTextSize: Int,
)
