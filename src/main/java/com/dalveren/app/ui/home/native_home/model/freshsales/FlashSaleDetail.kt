package com.dalveren.app.ui.home.native_home.model.freshsales

import com.dalveren.app.ui.home.native_home.view.flashsales.FlashSaleProgressConfig

/** How a flash sale item shows: its progress bar and its price. */
data class FlashSaleDetail(
    val colorInfo: FlashSaleProgressConfig,
    val label: FlashSaleLabel,
)
