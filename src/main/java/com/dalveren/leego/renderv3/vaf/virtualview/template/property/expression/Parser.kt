package com.dalveren.leego.renderv3.vaf.virtualview.template.property.expression

import com.alibaba.fastjson.a

/** A compiled binding expression of a template, evaluated against a node's data. */
interface Parser {
    fun compile(expression: String): Boolean

    fun getValueFromEL(data: a?): Any?

    fun getExpressionName(): Any?
}
