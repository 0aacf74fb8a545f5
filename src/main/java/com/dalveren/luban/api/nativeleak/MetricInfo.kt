/*
 * Holds mutable allocated and freed size counts under a name; @Keep preserves the class through
 * code shrinking.
 */
package com.dalveren.luban.api.nativeleak

import androidx.annotation.Keep

@Keep
data class MetricInfo(
    var name: String,
    var allocSize: Long,
    var freeSize: Long
) {
    override fun toString(): String {
        return "MetricInfo(name='$name', allocSize=$allocSize, freeSize=$freeSize)"
    }
}
