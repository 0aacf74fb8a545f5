package com.dalveren.leego.renderv3.vaf.virtualview.view.translate

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

/**
 * A translate button's texts: the original and the translated label, the toast shown on a tap with its bottom
 * offset, and the refs of the nodes the translation affects.
 */
data class DRETranslateModel(
    private var originalText: String?,
    private var translateText: String?,
    private var toastText: String?,
    private var toastBottomOffset: Int?,
    private var affectedRefs: List<String>?,
) {
    fun getOriginalText(): String? = originalText

    fun getTranslateText(): String? = translateText

    fun getToastText(): String? = toastText

    fun getToastBottomOffset(): Int? = toastBottomOffset

    fun getAffectedRefs(): List<String>? = affectedRefs

    /** Takes the bound values over its own. */
    fun update(data: PropertyMap) {
        originalText = data.getString(1817204649) ?: originalText
        translateText = data.getString(-1057483188) ?: translateText
        toastText = data.getString(-480997101) ?: toastText
        toastBottomOffset = data.getInteger(504706383) ?: toastBottomOffset
        affectedRefs = data.getArray(422507001) { it } ?: affectedRefs
    }

    companion object {
        fun create(data: PropertyCollection): DRETranslateModel = DRETranslateModel(
            data.getString(1817204649), data.getString(-1057483188), data.getString(-480997101),
            data.getInteger(504706383), data.getArray(422507001) { it },
        )
    }
}
