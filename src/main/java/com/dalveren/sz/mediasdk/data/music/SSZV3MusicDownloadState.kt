/*
 * Plain holder of a tabId, position, Int downloadState and isTryListener flag, defaulting to an
 * empty string, zero or false.
 */
package com.dalveren.sz.mediasdk.data.music

import com.appsflyer.internal.interfaces.IAFz3z

class SSZV3MusicDownloadState {
    var tabId: String? = ""

    var position: Int = 0

    var downloadState: Int = 0

    var isTryListener: Boolean = false

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
