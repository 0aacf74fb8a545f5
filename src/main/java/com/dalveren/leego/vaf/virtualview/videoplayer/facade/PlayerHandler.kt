/*
 * Control calls a player exposes: lifecycle, source, start, stop and seeking.
 */
package com.dalveren.leego.vaf.virtualview.videoplayer.facade

interface PlayerHandler {
    fun init()
    fun start()
    fun stop()
    fun setUrl(url: String?)
    fun destroyVideoPlayer()
    fun seek2(position: Int)
}
