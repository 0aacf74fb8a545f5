/*
 * Builds GXIExpression objects from template values. createUsePrefix handles prefixes itself: a
 * fastjson a becomes a JSONExpression, "@{...}" goes to the registered extension expression,
 * "${...}" becomes a VVExpression, and quoted bodies and all other values become a
 * ConstantExpression. create and isTrue delegate to GXRegisterCenter's extensionExpression and
 * give null when none is registered.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.factory

import com.alibaba.fastjson.a
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.ConstantExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.JSONExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.VVExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXRegisterCenter

object GXExpressionFactory {

    const val VV_EXPRESSION_PREFIX = "\${"
    const val GAIA_EXPRESSION_PREFIX = "@{"

    /**
     * 创建表达式
     *
     * @param value 表达式值
     */
    private fun create(value: Any?): GXIExpression? {
        return create(null, value)
    }

    private fun createUsePrefixInternal(jsonString: String?, value: Any?): GXIExpression? {
        if (value == null) {
            return null
        }
        if (value is a) {
            return JSONExpression(value)
        }
        if (value is String) {
            when {
                value.startsWith(GAIA_EXPRESSION_PREFIX) && value.endsWith("}") -> {
                    // Drops the two-character prefix and the closing brace. "@{'hi'}" gives
                    // "'hi'", which stays a ConstantExpression with its quotes kept, and "@{a.b}"
                    // gives "a.b" for the extension.
                    val expression = value.substring(2, value.length - 1)
                    return if (expression.startsWith("'") && expression.endsWith("'")) {
                        ConstantExpression(expression)
                    } else {
                        // Returns null when no extension expression is registered, rather than
                        // falling back to a constant.
                        GXRegisterCenter.getInstance().extensionExpression?.create(
                            jsonString,
                            expression
                        )
                    }
                }
                value.startsWith(VV_EXPRESSION_PREFIX) && value.endsWith("}") -> {
                    val expression = value.substring(2, value.length - 1)
                    return if (expression.startsWith("'") && expression.endsWith("'")) {
                        ConstantExpression(expression)
                    } else {
                        // The body is compiled immediately in VVExpression's constructor.
                        VVExpression(expression)
                    }
                }
            }
        }
        // Strings without a matching prefix and closing brace, and non-string values such as
        // numbers, are kept as constants.
        return ConstantExpression(value)
    }

    /**
     * 获取数据源in表达式
     *
     * @param value 表达式值
     */
    fun valuePath(value: Any?): String? {
        // "$data.title" gives "data.title"; a "${x}" expression also starts with '$' and gives
        // "{x}".
        return if (value is String && value.startsWith("$")) {
            value.substring(1, value.length)
        } else {
            null
        }
    }

    /**
     * 创建表达式
     *
     * @param value 表达式值
     */
    fun create(jsonString: String?, value: Any?): GXIExpression? {
        // Unlike createUsePrefix, no prefix is inspected here, and a null value returns null
        // before the extension is consulted.
        return createInternal(jsonString, value)
    }

    /**
     * 根据前缀创建表达式
     *
     * @param value 表达式值
     * @return 如果未配置表达式，则使用Value
     */
    fun createUsePrefix(jsonString: String?, value: Any?): GXIExpression? {
        return createUsePrefixInternal(jsonString, value)
    }

    /**
     * 判断条件
     *
     * @param condition 判断表达式
     * @return true/false
     */
    fun isTrue(condition: Any?): Boolean? {
        return isTrue(null, condition)
    }


    /**
     * 判断条件
     *
     * @param condition 判断表达式
     * @return true/false
     */
    fun isTrue(jsonString: String?, condition: Any?): Boolean? {
        // Gives null when no extension expression is registered.
        return GXRegisterCenter.getInstance().extensionExpression?.isTrue(jsonString, condition)
    }

    private fun createInternal(jsonString: String?, value: Any?): GXIExpression? {
        if (value == null) {
            return null
        }
        return GXRegisterCenter.getInstance().extensionExpression?.create(jsonString, value)
    }
}
