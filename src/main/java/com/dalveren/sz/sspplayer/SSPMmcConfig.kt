package com.dalveren.sz.sspplayer

import android.content.Context
import java.io.File

/**
 * Where the MMC text resources lie: the default text package and the fonts folder, under the
 * app's files. Each is known only once it is on the device; text stickers then use it.
 */
object SSPMmcConfig {
    @JvmStatic
    var defaultPkg: String? = null
        private set

    @JvmStatic
    var fontsDir: String? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        val root = File(context.applicationContext.filesDir, "mmc")
        defaultPkg = File(root, "text_default").takeIf { it.exists() }?.path
        fontsDir = File(root, "fonts").takeIf { it.isDirectory }?.path
    }
}
