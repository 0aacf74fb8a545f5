/*
 * Sets a text model's line height from a size- and language-specific lookup, but only while the
 * model's line height is still NaN.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig
import com.dalveren.perf.ShPerfC

object DRETextViewHelper {
    /**
     * When null, setFontLineHeight always runs its own logic.
     */
    @JvmField
    var perfEntry: IAFz3z?  = null

    fun setFontLineHeight(textModel: DRETextBase.TextModel, fontSize: Float, eNum: DRELanguage?) {
        // If ShPerfC.on accepts the arguments, ShPerfC.perf handles the call instead and the rest
        // of the method is skipped.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(textModel, (fontSize as Float), eNum), this, perfEntry, false, 2, arrayOf<Class<*>>(DRETextBase.TextModel::class.java, Float::class.javaPrimitiveType!!, DRELanguage::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf(textModel, (fontSize as Float), eNum), this, perfEntry, false, 2, arrayOf<Class<*>>(DRETextBase.TextModel::class.java, Float::class.javaPrimitiveType!!, DRELanguage::class.java), Void.TYPE)
            return;
        }
        // An explicitly set line height is never overridden
        if (!textModel.mLineHeight.isNaN()) {
            return
        }
        // A null language or a null lookup result leaves the line height as NaN.
        eNum?.let {
            TextStyleConfig.getSupplementFontLineHeight(
                fontSize, eNum
            )?.let { textModel.mLineHeight = it.toFloat() }
        }
    }
}
