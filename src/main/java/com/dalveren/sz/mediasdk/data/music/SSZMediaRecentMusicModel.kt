/*
 * Holds a music list and a maxNum count. The list setter first offers each assignment to the
 * shared static perfEntry hook, which can stop the new list from being stored.
 */
package com.dalveren.sz.mediasdk.data.music

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfB
import com.dalveren.sz.mediasdk.config.SSZMediaMusicModel

class SSZMediaRecentMusicModel {
    var maxNum: Int = 0
    var musicList: List<SSZMediaMusicModel> = arrayListOf()
        set(value) {
            val perfEntry = perfEntry
            // If perfEntry is set and element 0 of ShPerfB.perf's result is true, the setter
            // returns early and keeps the old list. Otherwise, including when perfEntry is null,
            // the new value is stored.
            if (perfEntry != null && ShPerfB.perf(arrayOf<Any?>(value), this, perfEntry, false, 4,
                    arrayOf<Class<*>?>(List::class.java), Void.TYPE)[0] as Boolean) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
