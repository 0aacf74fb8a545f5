package com.dalveren.leego.render

import com.dalveren.leego.render.v3.RenderFactoryV3

object RenderDelegate {
    @JvmStatic
    val renderFactory: IRenderFactory by lazy {
        // Built on first access, and the same instance is returned on every later access.
        RenderFactoryV3()
    }
}
