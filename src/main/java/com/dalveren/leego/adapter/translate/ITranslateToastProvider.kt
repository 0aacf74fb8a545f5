package com.dalveren.leego.adapter.translate

/**
 * 提供文本翻译的 toast 适配器方法
 */
interface ITranslateToastProvider {

    /**
     * 显示文本翻译的 Toast
     */
    fun showToast(text: String, duration: Int, isTranslated: Boolean? = true)
}
