/*
 * Decides whether a drawer is draggable: an explicit boolean in the extended CSS data overrides
 * the passed-in default.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

object GXDrawerDraggable {
    fun getDrawerDraggable(gaiaIsDraggable: Boolean, extendCssData: PropertyMap): Boolean {
        return extendCssData.getBoolean(-900587599) ?: gaiaIsDraggable
    }
}
