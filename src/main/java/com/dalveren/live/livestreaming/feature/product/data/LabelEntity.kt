package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/** The labels the live server gives a product (key `label`). */
@Keep
class LabelEntity : BaseBean(), Serializable
