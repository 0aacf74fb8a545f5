/*
 * Serializable description of one item to try on: item and shop IDs, a clothing type code, two
 * image strings and nested model info. The image setters consult perfEntry in different ways,
 * ShPerfB for itemImage and ShPerfC for itemTryOnImage, and the backing field changes only when
 * the hook does not take the call.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.io.Serializable

/**
 *
 * @Description SSZMediaFittingRoomItemConfig
 */
@Keep
class SSZMediaFittingRoomItemConfig : Serializable {
    var itemId = 0L
    var shopId = 0L
    var clothingType = 0

    var itemImage: String = ""
        set(value) {
            // Copying the static field into a local makes the null test and the perf call use one
            // reference even if perfEntry is reassigned meanwhile.
            val entry = perfEntry
            var intercepted = false
            if (entry != null) {
                val result = ShPerfB.perf(arrayOf<Any>(value), this, entry, false, 10, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                // The first element of perf's result array decides interception; a non-Boolean
                // value there throws ClassCastException.
                intercepted = result[0] as Boolean
            }

            if (!intercepted) {
                field = value
            }

        }

    var itemTryOnImage: String = ""
        set(value) {
            // Same pattern as ChangeFlow, with hook index 11.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(value), this, perfEntry, false, 11, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(value), this, perfEntry, false, 11, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            } else {
                field = value
            }

        }

    var modelInfo: SSZMediaFittingRoomTryonModelInfo? = null

    companion object {
        private const val serialVersionUID = 23213141231L
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
