package com.dalveren.sz.sspplayer.factory

import android.content.Context
import com.dalveren.sz.player.base.BaseVideoView
import com.dalveren.sz.player.render.RenderView

/**
 * Makes the view the editor player draws into.
 */
class RenderViewFactory : BaseVideoView.RenderViewFactory {
    override fun createRenderView(context: Context): RenderView = RenderView(context)
}
