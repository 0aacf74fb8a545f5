package com.dalveren.sz.luckyvideo.publishvideo.publish.utils

/** A local file's path, from a `file://` uri or a path. */
object PathUtils {
    @JvmStatic
    fun toFilePath(path: String): String = path.removePrefix("file://")
}
