/*
 * Holds one mutable title string, and data class equality compares only that title.
 */
package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep

@Keep
data class ProductNormalTitleEntity(
    var title: String
)
