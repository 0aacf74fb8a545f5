/*
 * Holds a page of search results: musicList, a hasMore flag and a pageContext string. The list
 * setter lets the shared static perfEntry hook intercept each assignment.
 */
package com.dalveren.sz.mediasdk.data.music

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.config.SSZMediaMusicModel

class SSZMusicSearchResponseModel {
    var hasMore: Boolean = false
    var pageContext: String? = ""

    var musicList: List<SSZMediaMusicModel> = arrayListOf()
        set(value) {
            // ShPerfC.on decides whether to intercept, and only then are ShPerfC.perf and the
            // early return reached. The list is stored only when checkNotNull or on returns false.
            if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(arrayOf<Any?>(value), this, perfEntry, false, 5, arrayOf<Class<*>?>(List::class.java), Void.TYPE)
            ) {
                ShPerfC.perf(arrayOf<Any?>(value), this, perfEntry, false, 5, arrayOf<Class<*>?>(List::class.java), Void.TYPE)
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
