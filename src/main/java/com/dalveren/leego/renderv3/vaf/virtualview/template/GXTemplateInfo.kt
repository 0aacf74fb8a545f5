/*
 * Describes one template node: its layer plus optional style, data, event, tracking, config and
 * animation bindings. children is assigned after construction. Because it is declared in the class
 * body, it is left out of the generated equals, hashCode, toString and copy.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXAnimationBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXCss
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDataBinding
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXEventBinding

data class GXTemplateInfo(
        val layer: GXLayer,
        val css: GXCss? = null,
        val data: GXDataBinding? = null,
        val event: GXEventBinding? = null,
        val track: GXTrackBinding? = null,
        val config: GXIExpression? = null,
        val animation: GXAnimationBinding? = null,
        val eventKeyPath: Map<String, String>? = null,
        val subTemplateKey: String? = null
) {
    var children: List<GXTemplateInfo>? = null

    /**
     * The result depends only on the layer's type.
     */
    fun isTemplate() = GXLayer.isTemplateType(layer.type)
}
