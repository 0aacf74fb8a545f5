/*
 * Translates the text of the first argument through c.c_4.translate. The second argument's text is
 * passed as translationNo when that argument is present and is an h, and null otherwise. A missing
 * or non-h first argument, a null c.c_4 or a null translation each give an empty string value.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.GXAnalyze
import com.alibaba.gaiax.analyze.h
import com.chinanetcenter.wcs.android.entity.c

class TranslateFunctionCall : IExpressionFunctionCall {

    override fun call(params: LongArray): Long {
        if (params.isEmpty()) return GXAnalyze.createValueString("")
        val field = (GXAnalyze.a(params[0]) as? h)?.c ?: return GXAnalyze.createValueString("")
        val translationNo =
            (if (params.size > 1) GXAnalyze.a(params[1]) as? h else null)?.c

        val valueStr = c.c_4?.translate(field, translationNo)
        if (valueStr == null) {
            return GXAnalyze.createValueString("")
        }
        return GXAnalyze.createValueString(valueStr)
    }
}
