package com.dalveren.sz.szwidget.roboto

import android.content.Context
import java.io.File

/**
 * Where the Roboto fonts that the widgets load are kept.
 */
object RobotoFontManager {
    @JvmStatic
    fun getFontDir(context: Context): String = File(context.filesDir, "roboto").absolutePath
}
