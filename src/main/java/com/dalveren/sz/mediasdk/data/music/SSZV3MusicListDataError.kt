/*
 * Plain holder of a tabId and errorMsg with an Int code that starts at -1.
 */
package com.dalveren.sz.mediasdk.data.music

import com.appsflyer.internal.interfaces.IAFz3z

class SSZV3MusicListDataError {
    var code = -1

    var tabId: String? = ""

    var errorMsg: String? = ""

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
