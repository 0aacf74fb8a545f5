package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

/** A backdrop-filter value ("blur(…)", "light", "dark" or "none"). */
data class GXBackdropFilter(val filter: String) {
    companion object {
        @JvmStatic
        fun create(target: String): GXBackdropFilter? = target.trim().takeIf { it.isNotEmpty() }?.let { GXBackdropFilter(it) }
    }
}
