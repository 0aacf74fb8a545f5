/*
 * Carries the outcome of a fitting request as an integer errorCode and an optional tryOnImage
 * string. Each override first lets the shared perfEntry hook answer. toString goes through
 * ShPerfA. equals and hashCode go through ShPerfC, where checkNotNull and on gate a second perf
 * call that yields the value. When the hook gives no answer, the result comes from the two fields.
 */
package com.dalveren.sz.mediasdk.bridge.entity

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfC

@Keep
data class FittingResult(
    val errorCode: Int,
    val tryOnImage: String?,
) {
    override fun toString(): String {
        // ShPerfA.perf is invoked even when perfEntry is null. The returned on flag alone decides
        // whether the hook's string is used.
        val perf = ShPerfA.perf(
            arrayOf<Any?>(), this, perfEntry, false, 9, arrayOf<Class<*>>(), String::class.java
        )
        return if (perf.on) perf.result as String else "FittingResult(errorCode=$errorCode, tryOnImage=$tryOnImage)"
    }

    override fun equals(other: Any?): Boolean {
        if (ShPerfC.checkNotNull(perfEntry)) {
            // ShPerfC.on decides whether the hook handles the call. ShPerfC.perf, given identical
            // arguments, then supplies the Boolean.
            if (ShPerfC.on(arrayOf<Any?>(other), this, perfEntry, false, 5, arrayOf<Class<*>>(
                    Any::class.java
                ), Boolean::class.javaPrimitiveType)
            ) {
                return ShPerfC.perf(arrayOf<Any?>(other), this, perfEntry, false, 5, arrayOf<Class<*>>(
                    Any::class.java
                ), Boolean::class.javaPrimitiveType) as Boolean
            }
        }
        // Reached when perfEntry is null or the hook declines.
        if (this === other) return true
        if (other !is FittingResult) return false

        if (errorCode != other.errorCode) return false
        if (tryOnImage != other.tryOnImage) return false

        return true
    }

    override fun hashCode(): Int {
        if (ShPerfC.checkNotNull(perfEntry)) {
            // Follows the same on-then-perf pattern as equals, with an Int result.
            if (ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 8, arrayOf<Class<*>>(), Int::class.javaPrimitiveType)) {
                return ShPerfC.perf(
                    arrayOf<Any?>(), this, perfEntry, false, 8, arrayOf<Class<*>>(), Int::class.javaPrimitiveType
                ) as Int
            }
        }
        // errorCode seeds the hash directly. For example, errorCode 2 with tryOnImage null gives
        // 31 * 2 + 0 = 62.
        var result = errorCode
        result = 31 * result + (tryOnImage?.hashCode() ?: 0)
        return result
    }

    companion object {
        // When set, each method first asks this hook whether it supplies the result.
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
