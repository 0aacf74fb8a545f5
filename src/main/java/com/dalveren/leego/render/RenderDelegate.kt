/*
 * Holds the process-wide IRenderFactory, a RenderFactoryV3 that is created lazily on the first
 * getRenderFactory call.
 */
package com.dalveren.leego.render

import com.dalveren.leego.render.v3.RenderFactoryV3

object RenderDelegate {
    private val factory: IRenderFactory by lazy {
        RenderFactoryV3()
    }

    @JvmStatic
    fun getRenderFactory(): IRenderFactory = factory
}
