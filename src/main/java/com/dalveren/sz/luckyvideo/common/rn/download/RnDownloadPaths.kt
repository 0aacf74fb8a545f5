package com.dalveren.sz.luckyvideo.common.rn.download

import com.dalveren.sz.bizcommon.AppContextHolder
import java.io.File

/** Where the video module keeps the preload config it downloads. */
object RnDownloadPaths {
    @JvmStatic
    fun getPath(): String = File(AppContextHolder.get().filesDir, "luckyvideo/preload_config.json").path
}
