/*
 * Carries the request for creating a try-on task: item ids, a custom model id, model info and a
 * clothing type. The bean is Serializable and kept by @Keep. Three setters pass the incoming value
 * to a hook through the shared static perfEntry, each in a different style, and leave the field
 * unchanged whenever the hook claims the call.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.io.Serializable

/**
 * 试衣任务创建Bean
 */
@Keep
class SSZMediaFittingRoomTaskCreate : Serializable {
    var itemIdList: List<Long> = ArrayList()
        set(value) {
            // on decides first; if it returns true, perf is called with the same index and
            // argument types and the list is not stored.
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any>(value), this, perfEntry, false, 8, arrayOf<Class<*>>(
                            MutableList::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(value), this, perfEntry, false, 8, arrayOf<Class<*>>(
                        MutableList::class.java), Void.TYPE)
                return
            }
            field = value
        }

    var customModelId: String = ""
        set(value) {
            val entry = perfEntry
            if (entry != null && ShPerfB.perf(arrayOf<Any>(value), this, entry, false, 7, arrayOf<Class<*>>(String::class.java), Void.TYPE)[0] as Boolean) {
                return
            }
            field = value
        }

    var modelInfo: SSZMediaFittingRoomTryonModelInfo = SSZMediaFittingRoomTryonModelInfo()
        set(value) {
            // Unlike the other setters, this one passes perfEntry even when it is null, and the
            // result's on flag alone decides whether to skip the assignment.
            if (ShPerfA.perf(arrayOf<Any>(value), this, perfEntry, false, 9, arrayOf<Class<*>>(
                            SSZMediaFittingRoomTryonModelInfo::class.java), Void.TYPE).on) return
            field = value
        }

    var clothingType: Int = 0

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        private const val serialVersionUID = 1L
    }
}
