/*
 * Returns the context's cache, files or external files directory; only the cache and files
 * directories are created when missing.
 */
package com.dalveren.app.util

import android.content.Context
import java.io.File

/**
 * The app's storage directories, made when missing.
 */
object StorageDirUtils {
    @JvmStatic
    fun getCacheDir(base: Context): File? = base.cacheDir?.also { it.mkdirs() }

    @JvmStatic
    fun getFilesDir(base: Context): File? = base.filesDir?.also { it.mkdirs() }

    @JvmStatic
    fun getExternalFilesDir(base: Context, type: String?): File? = base.getExternalFilesDir(type)
}
