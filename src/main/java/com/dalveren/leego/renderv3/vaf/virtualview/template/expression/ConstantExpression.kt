package com.dalveren.leego.renderv3.vaf.virtualview.template.expression

import com.alibaba.fastjson.a
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

/** A value that a template gives as it is, whatever the data. */
class ConstantExpression(private val value: Any) : GXIExpression {
    override val expressionName: Any?
        get() = value

    override fun expression(): Any = value

    override val isConst: Boolean
        get() = true

    override fun value(arguments: a?): Any = value
}
