package com.dalveren.leego.renderv3.vaf.virtualview.template

/**
 * A layer of a template (renderer, P07/P08): only its type, which tells a nested template apart.
 */
class GXLayer(val type: String) {

    companion object {
        private const val TYPE_TEMPLATE = "gaia-template"

        @JvmStatic
        fun isTemplateType(type: String?): Boolean = TYPE_TEMPLATE == type
    }
}
