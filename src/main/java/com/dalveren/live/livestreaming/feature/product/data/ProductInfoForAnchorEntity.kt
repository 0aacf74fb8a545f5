package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

/** A product of the streamer's own list as the live server gives it. */
@Keep
class ProductInfoForAnchorEntity : BaseBean()
