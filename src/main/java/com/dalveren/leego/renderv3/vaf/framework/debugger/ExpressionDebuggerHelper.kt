/*
 * Records each distinct failing expression once, and only while debugging is enabled. For a plain
 * dotted expression and a JSON object, it walks the path segments through the object to find the
 * longest key path that resolves.
 */
package com.dalveren.leego.renderv3.vaf.framework.debugger

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.debug.DREDebugUtil

object ExpressionDebuggerHelper {

    private val expressionSet = mutableSetOf<String>()

    @Synchronized
    fun recordError(expression: String?, json: JSON?) {
        if (expression == null) return
        if (!DREDebugUtil.enable) return
        if (expressionSet.contains(expression)) return
        // Once more than 1000 are stored, the whole set is cleared, so earlier expressions can be
        // recorded again.
        if (expressionSet.size > 1000) {
            expressionSet.clear()
        }
        expressionSet.add(expression)

        // The expression stays recorded even when it is not walked.
        if (json !is JSONObject || expression.contains("?") || expression.contains("[")) return

        // Removes braces, '@' and '$', so "${a.b}" becomes "a.b".
        val expr = expression.replace("([{}@$])".toRegex(), "")
        val layers = expr.split(".")
        var exprWithoutMapper = ""
        var itemJson: JSON? = json
        // Follow the path segments through the JSON as long as each key resolves
        for (layer in layers) {
            if (itemJson !is JSONObject) break
            itemJson = itemJson.get(layer) as? JSON
            if (itemJson == null) break
            exprWithoutMapper = if (exprWithoutMapper.isEmpty()) layer else "$exprWithoutMapper.$layer"
        }
        if (exprWithoutMapper.isEmpty()) {
            // If not even the first key resolves, the first segment alone is kept.
            exprWithoutMapper = layers[0]
        }
    }
}
