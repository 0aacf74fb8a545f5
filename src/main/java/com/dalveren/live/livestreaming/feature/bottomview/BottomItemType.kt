package com.dalveren.live.livestreaming.feature.bottomview

/** The bar's entrance row names the features by this name. */
typealias BottomItemType = BottomFeatureItem
