package com.dalveren.app.application

import com.dalveren.leego.vaf.virtualview.view.text.DesignToken
import java.util.Locale

/**
 * Design tokens use their English sizes while the app shows English.
 */
object ForceEnConfigCallback : DesignToken.ForceEnConfigCallback {
    override fun force(): Boolean = Locale.getDefault().language == Locale.ENGLISH.language
}
