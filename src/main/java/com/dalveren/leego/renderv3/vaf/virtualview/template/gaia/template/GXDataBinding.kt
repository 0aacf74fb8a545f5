/*
 * Holds binding expressions keyed by integer property keys. toString joins each expression's text
 * in map iteration order, and isLayoutOnly passes the key set, or null when there are no bindings,
 * to GXKeyManager.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.render.common.keys.GXKeyManager
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

data class GXDataBinding constructor(
    val extend: Map<Int, GXIExpression>? = null
) {
    override fun toString(): String {
        val builder = StringBuilder()

        extend?.let {
            for ((_, value) in extend) {
                val expression = value.expression()
                builder.append(expression)
            }
        }
        builder.append("}")
        return builder.toString()
    }

    /**
     * 是否只是更新布局样式
     */
    fun isLayoutOnly(): Boolean {
        return GXKeyManager.isLayoutOnly(extend?.keys)
    }
}
