/*
 * Holds the shop, item, clothing type and model inputs for a fitting-room preprocessing step as a
 * Serializable bean that @Keep preserves. The two image setters first offer the new value to a
 * hook through the shared static perfEntry. If that hook reports it handled the call, the field
 * keeps its old value.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.io.Serializable

@Keep
class SSZMediaFittingRoomPreprocessingData : Serializable {
    var clothingType = 0
    var shopId: Long = 0
    var itemId: Long = 0

    var itemImage: String = ""
        set(value) {
            val entry = perfEntry
            // This runs only when perfEntry is set; the first element of the returned array, cast
            // to Boolean, decides whether the assignment is skipped.
            if (entry != null && ShPerfB.perf(arrayOf<Any>(value), this, entry, false, 10, arrayOf<Class<*>>(String::class.java), Void.TYPE)[0] as Boolean) return
            field = value
        }
    var itemTryOnImage :String =""
        set(value) {
            // on is checked first; when it returns true, perf is called with the same arguments
            // and the value is not stored.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(value), this, perfEntry, false, 11,
                            arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(value), this, perfEntry, false, 11, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                return
            }
            field = value
        }
    var modelInfo: SSZMediaFittingRoomTryonModelInfo? = null
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        private const val serialVersionUID = 23213141231L
    }
}
