/*
 * A JSONObject subclass whose type marks a data object as translation data, holding its value
 * under the "translation" key. The overridden map members only call the JSONObject versions. The
 * factories build a wrapper either from a translate state's value or from a given string, and the
 * translation getter reads that entry back.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core

import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase

class TranslationDataWrapper : JSONObject() {
    /**
     * Each override here and below passes straight to JSONObject and adds no behaviour of its own.
     */
    override val size: Int
        get() {
            return super.size
        }

    override val keys: MutableSet<String>
        get() {
            return super.keys
        }

    override val values: MutableCollection<Any>
        get() {
            return super.values
        }

    override val entries: MutableSet<MutableMap.MutableEntry<String, Any>>
        get() {
            return super.entries
        }

    override fun remove(key: String?, value: Any?): Boolean {
        return super.remove(key, value)
    }

    override fun getOrDefault(key: String?, defaultValue: Any?): Any? {
        return super.getOrDefault(key, defaultValue)
    }

    override fun get(key: String?): Any? {
        return super.get(key)
    }

    override fun remove(key: String?): Any? {
        return super.remove(key)
    }

    override fun containsKey(key: String?): Boolean {
        return super.containsKey(key)
    }

    /**
     * Reads the entry through JSONObject.getString, so the result is null when no translation was
     * stored, for example in a wrapper built from an unmatched state.
     */
    val translation: String?
        get() {
            return this.getString(KEY_TRANSLATION)
        }

    companion object {
        const val KEY_TRANSLATION = "translation"

        /**
         * This checks the runtime type only. A plain JSONObject that holds a "translation" key
         * still returns false.
         */
        fun isTranslationDataWrapper(data: Any?): Boolean {
            return data is TranslationDataWrapper
        }

        fun create(translateState: DRETextBase.TranslateState): TranslationDataWrapper {
            val translationDataWrapper = TranslationDataWrapper()
            // Only ORIGINAL and TRANSLATE store their value. Any other state returns an empty
            // wrapper.
            when (translateState) {
                DRETextBase.TranslateState.ORIGINAL -> {
                    translationDataWrapper[KEY_TRANSLATION] = DRETextBase.TranslateState.ORIGINAL.value
                }
                DRETextBase.TranslateState.TRANSLATE -> {
                    translationDataWrapper[KEY_TRANSLATION] = DRETextBase.TranslateState.TRANSLATE.value
                }
                else -> {
                }
            }
            return translationDataWrapper
        }

        fun create(translation: String): TranslationDataWrapper {
            val translationDataWrapper = TranslationDataWrapper()
            // The string is stored unchanged, so an empty string is kept as its own entry.
            translationDataWrapper[KEY_TRANSLATION] = translation
            return translationDataWrapper
        }
    }
}
