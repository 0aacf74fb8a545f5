/*
 * Plain holder of a tabId and position plus Long progress and total counts that start at zero.
 */
package com.dalveren.sz.mediasdk.data.music

import com.appsflyer.internal.interfaces.IAFz3z

class SSZV3MusicDownloadProgress {
    var tabId: String? = ""

    var position: Int = 0

    var progress: Long = 0

    var total: Long = 0

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
