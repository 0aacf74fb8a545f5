package com.dalveren.leego.adapter.i18n

/**
 * Global I18n 国际化
 */
interface I18nProvider {
    /**
     * 翻译
     *
     * @param words 原始语言
     * @return 翻译后的语言
     */
    fun translate(words: String, data: String? = null): String?
}
