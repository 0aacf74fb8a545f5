/*
 * Contract for shared helpers: toggle checks, logging, expression creation, dp and pt to pixel
 * conversion, a debug flag and exception reporting. StaticHelper.instance holds the implementation
 * in use.
 */
package com.dalveren.leego.render.common

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

interface IStaticHelper {
    fun isLifeCycleToggleOn(name: String): Boolean
    fun logE(tag: String, message: String)
    fun logI(tag: String, message: String)
    fun createExpr(prefix: String?, value: Any?, origin: Any?): GXIExpression?
    fun dpToPx(dp: Float): Float
    fun ptToPx(pt: Float): Float
    fun createExprWithPrefix(origin: String?, `val`: Any?): GXIExpression?
    fun createExprForProps(props: Any?): GXIExpression?
    fun isDebuggable(): Boolean
    fun reportException(e: Exception)
}
