/*
 * Unwraps expression strings: parseExpression strips an outer "@{...}" or "${...}" wrapper or a
 * pair of single quotes. A body that is not quoted goes to parseSubExpression for one more strip,
 * whose wrapper choice depends on c.c. Input matching none of these forms yields an empty string.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.utils

import com.libra.c

object ParseDreEventBindingUtil {
    private const val GAIA_EXPRESSION_PREFIX = "@{"
    private const val VV_EXPRESSION_PREFIX = "\${"
    private const val AT = '@'
    private const val LEFT_BRACE = '{'
    private const val RIGHT_BRACE = '}'
    private const val DOLLAR = '$'

    // Strips the "@{...}" or "${...}" wrapper, depending on how c.c classifies the expression.
    private fun parseSubExpression(singleExpression: String): String {
        var subExp = singleExpression
        // The index checks below assume at least two characters, so an empty input throws
        // StringIndexOutOfBoundsException.
        val len = subExp.length
        if (c.c(subExp)) {
            if (singleExpression[0] == AT && singleExpression[1] == LEFT_BRACE && singleExpression[len - 1] == RIGHT_BRACE) {
                subExp = subExp.substring(2, subExp.length - 1)
            }
        } else {
            if (singleExpression[0] == DOLLAR && singleExpression[1] == LEFT_BRACE && singleExpression[len - 1] == RIGHT_BRACE) {
                subExp = subExp.substring(2, subExp.length - 1)
            }
        }
        // If no wrapper matches, the input is returned unchanged.
        return subExp
    }

    fun parseExpression(expression: String): String {
        var subStr: String
        // Example: "@{'ok'}" gives str "'ok'", so the result is "ok".
        if (expression.startsWith(GAIA_EXPRESSION_PREFIX) && expression.endsWith(RIGHT_BRACE)) {
            val str: String = expression.substring(2, expression.length - 1)
            subStr =
                if (str.startsWith("'") && str.endsWith("'")) {
                    str.substring(1, str.length - 1)
                } else {
                    parseSubExpression(expression)
                }
        } else if (expression.startsWith(VV_EXPRESSION_PREFIX) && expression.endsWith(RIGHT_BRACE)) {
            val str: String = expression.substring(2, expression.length - 1)
            subStr =
                if (str.startsWith("'") && str.endsWith("'")) {
                    str.substring(1, str.length - 1)
                } else {
                    // Example: "${a.b}" gives str "a.b", which matches neither wrapper and comes
                    // back unchanged.
                    parseSubExpression(str)
                }
        } else if (expression.startsWith("'") && expression.endsWith("'")) {
            // Example: "'hi'" becomes "hi".
            subStr = expression.substring(1, expression.length - 1)
        } else {
            subStr = ""
        }

        return subStr
    }
}
