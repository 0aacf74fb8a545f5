/*
 * Wraps one expression string in a parser chosen once by c.c(expression): ThreeUnknownELParser
 * when it returns true, SimpleELParser otherwise. The expression is compiled in the constructor,
 * so each value call only evaluates the compiled form against the given data. Both steps are
 * wrapped in trace sections when DREViewBase.DETAIL_TRACE is set.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import android.os.Trace
import com.alibaba.fastjson.a
import com.libra.c
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.renderv3.vaf.framework.debugger.ExpressionDebuggerHelper
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression.Parser
import com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression.SimpleELParser
import com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression.ThreeUnknownELParser

class VVExpression(private val expression: String) : GXIExpression {
    val parser: Parser = run {
        if (c.c(expression)) {
            ThreeUnknownELParser()
        } else {
            SimpleELParser()
        }
    }

    /**
     * The parser property is already initialized here, because Kotlin runs property initializers
     * and init blocks in declaration order.
     */
    init {
        if (DREViewBase.DETAIL_TRACE) Trace.beginSection("VVExpression.compile")
        parser.compile(expression)
        if (DREViewBase.DETAIL_TRACE) Trace.endSection()
    }

    override fun value(data: a?): Any? {
        if (DREViewBase.DETAIL_TRACE) Trace.beginSection("VVExpression.value")
        val value = parser.getValueFromEL(data)
        // With debugging enabled, every null result is recorded, including expressions whose value
        // really is null.
        if (DREDebugUtil.enable && value == null) {
            ExpressionDebuggerHelper.recordError(expression, data)
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection()
        }
        return value
    }

    override fun expression(): Any {
        return expression
    }

    override val expressionName: Any?
        get() = parser.getExpressionName()
}
