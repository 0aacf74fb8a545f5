package com.dalveren.leego.renderv3.vaf.virtualview.view.live

import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection

/** Reads a live player layer's configuration: its properties as the template gives them. */
object LivePlayerHelper {
    fun create(data: PropertyCollection): PropertyCollection = data
}
