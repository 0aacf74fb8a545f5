/*
 * Compares the default locale's language with Chinese; both methods give the same result.
 */
package com.dalveren.app.helper

import java.util.Locale

/** The app's language checks. */
object LanguageHelper {
    @JvmStatic
    fun isChinese(): Boolean = Locale.getDefault().language == Locale.CHINESE.language

    /**
     * The same check as isChinese, under another name.
     */
    @JvmStatic
    fun isChineseLanguage(): Boolean = isChinese()
}
