/*
 * Data bean wrapping only a list of integer ids.
 */
package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

@Keep
data class ProductDeleteEntity(val ids: List<Int>) : BaseBean()
