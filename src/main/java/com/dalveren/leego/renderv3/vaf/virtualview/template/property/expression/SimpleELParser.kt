/*
 * Compiles a binding expression once and then evaluates it against data many times. compile either
 * stores a literal or splits a path into steps with parsePath. getValueFromEL returns the literal
 * or walks the steps, using strings as map keys and integers as list indices.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression

import com.alibaba.fastjson.a

/**
 * A path into the data: "a.b.c", "list[0].name"; a quoted 'text' or a number is itself. An absent step gives null.
 */
class SimpleELParser : Parser {
    private var expression: String = ""
    private var steps: List<Any> = emptyList()
    private var literal: Any? = null
    private var isLiteral = false

    override fun compile(expression: String): Boolean {
        this.expression = expression.trim()
        val text = this.expression
        when {
            text.length >= 2 && text.startsWith("'") && text.endsWith("'") -> {
                isLiteral = true
                literal = text.substring(1, text.length - 1)
            }
            text == "true" || text == "false" -> {
                isLiteral = true
                literal = text.toBoolean()
            }
            // The letter check keeps words that parse as doubles, such as "NaN" or "Infinity", as
            // paths; "42" becomes Int 42 and "1.5" becomes a Double.
            text.toDoubleOrNull() != null && text.isNotEmpty() && !text[0].isLetter() -> {
                isLiteral = true
                literal = text.toIntOrNull() ?: text.toDouble()
            }
            else -> steps = parsePath(text)
        }
        return true
    }

    override fun getValueFromEL(data: a?): Any? {
        if (isLiteral) return literal
        var current: Any? = data ?: return null
        for (step in steps) {
            // A step of the wrong kind for the current value, such as a name on a list, ends the
            // walk with null, and so does an index past the end.
            current = when {
                step is Int && current is List<*> -> current.getOrNull(step)
                step is String && current is Map<*, *> -> current[step]
                else -> null
            } ?: return null
        }
        return current
    }

    override fun getExpressionName(): Any? = steps.lastOrNull { it is String } ?: expression

    companion object {
        internal fun parsePath(path: String): List<Any> {
            val steps = ArrayList<Any>()
            for (part in path.split('.')) {
                var rest = part.trim()
                val bracket = rest.indexOf('[')
                val name = if (bracket >= 0) rest.substring(0, bracket) else rest
                if (name.isNotEmpty()) steps.add(name)
                while (true) {
                    val open = rest.indexOf('[')
                    val close = rest.indexOf(']', open + 1)
                    if (open < 0 || close < 0) break
                    // Indices that are not integers are dropped and empty parts are skipped, so
                    // "list[0].name" gives list, 0, name and "m[1][2]" gives m, 1, 2.
                    rest.substring(open + 1, close).trim().toIntOrNull()?.let { steps.add(it) }
                    rest = rest.substring(close + 1)
                }
            }
            return steps
        }
    }
}
