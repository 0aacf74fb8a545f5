/*
 * Wraps the one expression that makes up a tracking binding.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

data class GXTrackBinding(
        val track: GXIExpression
)
