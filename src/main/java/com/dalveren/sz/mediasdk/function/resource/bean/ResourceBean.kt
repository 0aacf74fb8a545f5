package com.dalveren.sz.mediasdk.function.resource.bean

import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import java.io.File

/**
 * A downloadable resource of a function, by type and id. Once downloaded it stands in the media
 * SDK's resource folder; getLocalPath is empty while it does not.
 */
class ResourceBean(val type: Int, val id: Int) {

    fun getLocalPath(): String {
        val context = runCatching { AppContextHolder.appContext }.getOrNull() ?: return ""
        val file = File(context.filesDir, "media_sdk_resource${File.separator}${type}_$id")
        return if (file.exists()) file.absolutePath else ""
    }
}
