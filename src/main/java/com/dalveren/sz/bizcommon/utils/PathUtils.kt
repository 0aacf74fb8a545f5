package com.dalveren.sz.bizcommon.utils

/** Path helpers of the video modules. */
object PathUtils {
    /** Whether the path is a web address (http or https) rather than a local file. */
    @JvmStatic
    fun isUrl(path: String?): Boolean =
        path != null && (path.startsWith("http://", true) || path.startsWith("https://", true))
}
