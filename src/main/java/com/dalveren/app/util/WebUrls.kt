package com.dalveren.app.util

/** Web pages whose address a configuration may set; null where none is set. */
object WebUrls {
    @JvmStatic
    var scamLearnMoreUrl: String? = null
}
