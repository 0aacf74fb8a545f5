/*
 * Tree of properties keyed by integer ids, holding either plain values or AOT expressions.
 */
package com.dalveren.leego.render.common

interface IPropertyCollection {
    val children: List<IPropertyCollection>

    fun put(id: Int, value: Any?)

    fun putExpr(key: Int, aotExpression: AotExpression)
}
