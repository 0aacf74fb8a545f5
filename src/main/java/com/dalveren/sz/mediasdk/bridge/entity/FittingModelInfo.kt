/*
 * Describes a try-on model: an optional modelImage string, integer weight, height, modelType and
 * gender, and an optional BodyInfo. toString, equals and hashCode each first offer the call to the
 * shared perfEntry hook. If the hook does not answer, they compute the result from all six fields.
 * For the nested field they call BodyInfo's own equals and hashCode, so a hook set on
 * BodyInfo.perfEntry can also change the outcome here.
 */
package com.dalveren.sz.mediasdk.bridge.entity

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

@Keep
data class FittingModelInfo(
    val modelImage: String?,
    val weight: Int,
    val height: Int,
    val modelType: Int,
    val gender: Int,
    val bodyInfo: BodyInfo?,
) {
    /**
     * Falls back to the field listing only when perfEntry is null or ShPerfC.on declines the call.
     */
    override fun toString(): String {
        return if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(), this, perfEntry, false, 17, arrayOf<Class<*>>(), String::class.java
            )
        ) ShPerfC.perf(
            arrayOf<Any?>(), this, perfEntry, false, 17, arrayOf<Class<*>>(), String::class.java
        ) as String else "FittingModelInfo(modelImage=$modelImage, weight=$weight, height=$height, modelType=$modelType, gender=$gender, bodyInfo=$bodyInfo)"
    }

    override fun equals(other: Any?): Boolean {
        // Whether the hook's result replaces the comparison depends on the returned on flag, not
        // on a null check of perfEntry.
        val perf = ShPerfA.perf(
            arrayOf<Any?>(other), this, perfEntry, false, 9, arrayOf<Class<*>>(Any::class.java),
            Boolean::class.javaPrimitiveType
        )
        if (perf.on) {
            return perf.result as Boolean
        }
        if (this === other) return true
        if (other !is FittingModelInfo) return false

        if (modelImage != other.modelImage) return false
        if (weight != other.weight) return false
        if (height != other.height) return false
        if (modelType != other.modelType) return false
        if (gender != other.gender) return false
        // Delegates to BodyInfo.equals, which BodyInfo's own hook may answer.
        if (bodyInfo != other.bodyInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val entry = perfEntry
        if (entry != null) {
            // The returned array carries the hook's handled flag at index 0 and its value at index
            // 1.
            val perf = ShPerfB.perf(
                arrayOf<Any?>(), this, entry, false, 16, arrayOf<Class<*>>(), Int::class.javaPrimitiveType
            )
            if (perf[0] as Boolean) {
                return perf[1] as Int
            }
        }
        // Worked example: modelImage and bodyInfo null, weight 1, height 2, modelType 0 and gender
        // 0 give the running values 0, 1, 33, 1023, 31713 and finally 983103. Larger inputs wrap
        // on Int overflow.
        var result = modelImage?.hashCode() ?: 0
        result = 31 * result + weight
        result = 31 * result + height
        result = 31 * result + modelType
        result = 31 * result + gender
        result = 31 * result + (bodyInfo?.hashCode() ?: 0)
        return result
    }

    companion object {
        // When set, each method first asks this hook whether it supplies the result.
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
