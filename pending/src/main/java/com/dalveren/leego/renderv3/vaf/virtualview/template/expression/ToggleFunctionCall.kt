/*
 * Returns the result of c.d.getValueOfFeatureToggles for the first argument's h text as a bool
 * value, or false when c.d or the lookup result is null; a missing or non-h argument returns an
 * empty string value instead of a bool.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.GXAnalyze
import com.alibaba.gaiax.analyze.h
import com.chinanetcenter.wcs.android.entity.c

class ToggleFunctionCall : IExpressionFunctionCall {
    override fun call(params: LongArray): Long {
        if (params.isEmpty()) return GXAnalyze.createValueString("")
        val text = (GXAnalyze.a(params[0]) as? h)?.c ?: return GXAnalyze.createValueString("")

        return c.d?.getValueOfFeatureToggles(text)?.let {
            GXAnalyze.createValueBool(it)
        } ?: GXAnalyze.createValueBool(false)
    }
}
