/*
 * Plain holder of one nullable searchKey, which starts as an empty string.
 */
package com.dalveren.sz.mediasdk.data.music

import com.appsflyer.internal.interfaces.IAFz3z

class SSZMusicSearchDataError {
    var searchKey: String? = ""

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
