package com.dalveren.sz.bizcommon.mediastore

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/** Puts saved files into the system's media store, so that the gallery shows them. */
object MediaStoreUtils {
    @JvmStatic
    fun scanFile(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
    }
}
