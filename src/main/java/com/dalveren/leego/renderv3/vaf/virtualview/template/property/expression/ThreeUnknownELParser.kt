package com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression

import com.alibaba.fastjson.a

/**
 * A conditional expression "condition ? first : second"; each part is a path or a literal. The condition holds
 * when its value is true, a non-zero number or a non-empty string.
 */
class ThreeUnknownELParser : Parser {
    private val condition = SimpleELParser()
    private val first = SimpleELParser()
    private val second = SimpleELParser()
    private var expression: String = ""

    override fun compile(expression: String): Boolean {
        this.expression = expression
        val q = expression.indexOf('?')
        val colon = expression.indexOf(':', q + 1)
        if (q < 0 || colon < 0) return false
        condition.compile(expression.substring(0, q))
        first.compile(expression.substring(q + 1, colon))
        second.compile(expression.substring(colon + 1))
        return true
    }

    override fun getValueFromEL(data: a?): Any? {
        val holds = when (val value = condition.getValueFromEL(data)) {
            null -> false
            is Boolean -> value
            is Number -> value.toDouble() != 0.0
            is String -> value.isNotEmpty() && value != "false"
            else -> true
        }
        return if (holds) first.getValueFromEL(data) else second.getValueFromEL(data)
    }

    override fun getExpressionName(): Any? = expression
}
