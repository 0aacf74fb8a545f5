package com.dalveren.sz.bizcommon.utils

import com.dalveren.sz.bizcommon.AppContextHolder
import java.io.File

/** The video modules' working folders, by name, under the app's files folder (made when asked for). */
object StorageDirs {
    @JvmStatic
    fun getDir(name: String): File = File(AppContextHolder.getContext().filesDir, name).apply { mkdirs() }
}
