/*
 * Evaluates a template's JSON tree against bound data, building a new tree so the template's own
 * object is left as it is.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.a
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.factory.GXExpressionFactory

/** A JSON object of a template whose values may be expressions: its value has each one evaluated against the data. */
class JSONExpression(private val value: a) : GXIExpression {
    override val expressionName: Any?
        get() = null

    override fun expression(): Any = value

    override fun value(arguments: a?): Any? = evaluate(value, arguments)

    /**
     * Walks objects and arrays recursively; each string is tried as an expression and kept as
     * literal text when the factory gives none or its value is null. Numbers and other values pass
     * through.
     */
    private fun evaluate(target: Any?, arguments: a?): Any? = when (target) {
        is JSONObject -> JSONObject().also { result ->
            for ((key, item) in target) {
                result[key] = evaluate(item, arguments)
            }
        }
        is JSONArray -> JSONArray().also { result -> target.forEach { result.add(evaluate(it, arguments)) } }
        is String -> GXExpressionFactory.create(null, target)?.value(arguments) ?: target
        else -> target
    }
}
