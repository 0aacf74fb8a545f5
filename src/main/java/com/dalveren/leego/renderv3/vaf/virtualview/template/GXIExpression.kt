/*
 * Defines an evaluable expression; implementations are non-constant unless they override isConst.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.alibaba.fastjson.a

interface GXIExpression {

    val expressionName: Any?

    fun expression(): Any

    val isConst: Boolean
        get() = false

    fun value(arguments: a? = null): Any?
}
