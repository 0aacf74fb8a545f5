/*
 * Holds one detected body region: an optional rect, a confidence score and an optional label.
 * Equality and hashing use those three fields. hashCode, toString and equals each first offer the
 * call to the shared perfEntry hook through a ShPerf helper. They compute their own field-based
 * result only when the hook does not answer. Because perfEntry lives in the companion, setting it
 * affects every instance at once.
 */
package com.dalveren.sz.mediasdk.bridge.entity

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

@Keep
data class BodyInfo(
    val rect: RectData?,
    val confidence: Float,
    val label: String?,
) {

    override fun hashCode(): Int {
        val entry = perfEntry
        if (entry != null) {
            // ShPerfB.perf returns an array: index 0 says whether the hook supplied the result,
            // and index 1 holds that result.
            val perf = ShPerfB.perf(
                arrayOf<Any?>(), this, entry, false, 10, arrayOf<Class<*>>(), Int::class.javaPrimitiveType
            )
            if (perf[0] as Boolean) {
                return perf[1] as Int
            }
        }
        // Uses a 31-multiplier hash over the fields in declaration order, with null fields
        // counting as 0. For example, rect and label null with confidence 0f give 0, since 0f
        // hashes to 0.
        var result = rect?.hashCode() ?: 0
        result = 31 * result + confidence.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The hook is used only when perfEntry is non-null and ShPerfC.on accepts the call.
        // ShPerfC.perf, given the same arguments, then produces the string.
        return if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(), this, perfEntry, false, 11, arrayOf<Class<*>>(), String::class.java
            )
        ) ShPerfC.perf(
            arrayOf<Any?>(), this, perfEntry, false, 11, arrayOf<Class<*>>(), String::class.java
        ) as String else "BodyInfo(rect=$rect, confidence=$confidence, label=$label)"
    }

    override fun equals(other: Any?): Boolean {
        // ShPerfA.perf is called whether or not perfEntry is set. Only its on flag decides if its
        // result replaces the field comparison.
        val perf = ShPerfA.perf(
            arrayOf<Any?>(other), this, perfEntry, false, 6, arrayOf<Class<*>>(Any::class.java),
            Boolean::class.javaPrimitiveType
        )
        if (perf.on) {
            return perf.result as Boolean
        }
        if (this === other) return true
        if (other !is BodyInfo) return false

        // Uses RectData's own equality, and null matches only null.
        if (rect != other.rect) return false
        if (confidence != other.confidence) return false
        if (label != other.label) return false

        return true
    }

    companion object {
        // When set, each method first asks this hook whether it supplies the result.
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
