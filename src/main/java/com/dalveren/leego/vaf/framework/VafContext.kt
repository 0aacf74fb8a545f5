package com.dalveren.leego.vaf.framework

import android.content.Context
import android.widget.FrameLayout
import com.dalveren.leego.vaf.virtualview.Helper.ImageLoader
import com.dalveren.leego.vaf.virtualview.event.EventManager
import com.dalveren.leego.vaf.virtualview.videoplayer.PlayerImpl
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.Player
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.PlayerCallBack
import com.dalveren.leego.vaf.virtualview.view.video.PlayingControllerHandler

/**
 * The context virtual views are built in; applicationContext is the app's; eventManager hands
 * the views' events to the processors registered for them; imageLoader loads the views' images.
 */
open class VafContext(context: Context) {
    private val viewContext: Context = context
    val applicationContext: Context = context.applicationContext ?: context
    val eventManager = EventManager()
    val imageLoader = ImageLoader(applicationContext)

    /** How a module's video playing handler is made; null: PlayingControllerHandler.DefaultFactory. */
    var playingControllerHandlerFactory: PlayingControllerHandler.Factory? = null

    /** The context the native views are built with: the one this context was made with. */
    fun forViewConstruction(): Context = viewContext

    /** The player of a video view, playing into container. */
    fun createPlayer(
        container: FrameLayout, url: String?, mute: Boolean, loop: Boolean, mmsData: String?,
        sceneId: Int, type: Int, gravity: Int, callBack: PlayerCallBack
    ): Player = PlayerImpl(container, url, mute, loop, mmsData, sceneId, type, gravity, callBack)
}
