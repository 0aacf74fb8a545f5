package com.dalveren.core.filestorage

import android.content.Context
import com.dalveren.core.filestorage.data.StorageLocation
import com.dalveren.core.filestorage.data.StorageResult
import java.io.File

/** The app's file storage: the roots of its folders and the named directories made under them. */
class FileStorage(private val context: Context) {

    /** The root folder, ending in a separator: external storage's when [isExternal] (internal where there is none), the cache's when [isCache]. */
    fun getRootPath(isExternal: Boolean, isCache: Boolean): String {
        val root = when {
            isExternal && isCache -> context.externalCacheDir
            isExternal -> context.getExternalFilesDir(null)
            else -> null
        } ?: if (isCache) context.cacheDir else context.filesDir
        return root.absolutePath + File.separatorChar
    }

    /** The directory of this name at the location, made when missing. */
    fun getDirectory(name: String, location: StorageLocation): StorageResult<File> = try {
        val isCache = (location as StorageLocation.Internal).isCache
        val dir = File(getRootPath(false, isCache), name)
        if (dir.isDirectory || dir.mkdirs()) StorageResult.Success(dir) else StorageResult.Error(IllegalStateException("cannot make $dir"))
    } catch (e: Exception) {
        StorageResult.Error(e)
    }
}
