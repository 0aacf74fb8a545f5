/*
 * Carries a tip text, a width and height, a retry flag and a button flag, with hand-written value
 * equality over all five fields.
 */
package com.dalveren.live.livestreaming.feature.product.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

@Keep
class ProductStateEntity(
    var tip: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var retry: Boolean,
    var showBtn: Boolean = true
) : BaseBean() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so a subclass instance never equals this class even when the
        // fields match.
        if (javaClass != other?.javaClass) return false

        other as ProductStateEntity

        if (tip != other.tip) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (retry != other.retry) return false
        return showBtn == other.showBtn
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals compares, multiplying by 31 in declaration order,
        // so equal objects get equal hashes.
        var result = tip.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + retry.hashCode()
        result = 31 * result + showBtn.hashCode()
        return result
    }
}
