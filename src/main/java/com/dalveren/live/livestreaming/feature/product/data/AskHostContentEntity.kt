/*
 * Serializable data bean holding a type code, content text, item and shop ids, and an image
 * string; @Keep protects it from being stripped or renamed when the code is shrunk.
 */
package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class AskHostContentEntity(
        val type: Int,
        val content: String,
        val item_id: Long,
        val shop_id: Long,
        val image: String
) : BaseBean(), Serializable
