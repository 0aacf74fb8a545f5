package com.dalveren.leego.render.common

import com.alibaba.fastjson.a

/**
 * An expression compiled ahead of time: its name and its value for the given arguments.
 */
interface AotExpression {
    val expressionName: Any

    fun value(arguments: a?): Any?
}
