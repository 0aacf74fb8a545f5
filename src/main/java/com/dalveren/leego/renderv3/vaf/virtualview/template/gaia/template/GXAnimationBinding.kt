package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression

/**
 * Holds one animation expression; equality compares that expression.
 */
data class GXAnimationBinding(
        val animation: GXIExpression,
        val bindId: GXIExpression? = null
)
