/*
 * Plain result holder with a success flag, which starts false, and a nullable message.
 */
package com.dalveren.sz.mediasdk.data.music

import com.appsflyer.internal.interfaces.IAFz3z

class SSZRecentMusicUploadResult {
    var success: Boolean = false
    var message: String? = ""

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
