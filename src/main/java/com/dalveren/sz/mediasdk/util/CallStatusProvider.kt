package com.dalveren.sz.mediasdk.util

import com.appsflyer.internal.interfaces.IAFz3z

/**
 * Holds the one in-app call status handler of the media SDK, made when first asked for.
 */
object CallStatusProvider {
    @JvmField
    var perfEntry: IAFz3z? = null

    @JvmField
    val callStatusLazy: Lazy<CallStatus> = lazy { CallStatus() }
}
