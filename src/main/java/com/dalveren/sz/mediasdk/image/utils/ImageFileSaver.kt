package com.dalveren.sz.mediasdk.image.utils

import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import java.io.File

object ImageFileSaver {
    /** Writes the encoded image to path, making its folder; false when it can't be written. */
    @JvmStatic
    fun saveToFile(data: ByteArray, path: String): Boolean = try {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeBytes(data)
        true
    } catch (e: Exception) {
        Logger2.i("ImageFileSaver", "saveToFile failed: ${e.message}")
        false
    }
}
