package com.dalveren.leego.renderv3.vaf.virtualview.template

/** An image's scale mode and content mode, as the template names them. */
data class GXMode(val scaleMode: String, val contentMode: String)
