/*
 * Converts the first argument, resolved through GXAnalyze.a, into a long value: an h has its c run
 * through toLongOrNull, an e has its c run through toLong, and a g always gives
 * createValueLong(0).
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.gaiax.analyze.GXAnalyze
import com.alibaba.gaiax.analyze.e
import com.alibaba.gaiax.analyze.g
import com.alibaba.gaiax.analyze.h

class NumFunctionCall : IExpressionFunctionCall {


    override fun call(params: LongArray): Long {
        // Needs at least one param, because params[0] is read without a size check, so an empty
        // array throws here.
        val value = GXAnalyze.a(params[0])
        val str: h? = value as? h
        if (str != null) {
            // The text "42" gives createValueLong(42), while an unparseable or null c returns a
            // bare 0; any type not matched below also returns a bare 0.
            return GXAnalyze.createValueLong(str.c?.toLongOrNull() ?: return 0)
        }
        val double: e? = value as? e
        if (double != null) {
            return GXAnalyze.createValueLong(double.c?.toLong() ?: return 0)
        }
        val jsonArray: g? = value as? g
        if (jsonArray != null) {
            return GXAnalyze.createValueLong(0)
        }
        return 0
    }
}
