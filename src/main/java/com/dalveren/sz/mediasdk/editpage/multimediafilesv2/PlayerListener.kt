/*
 * Passes every play-state change of the page's player on to its fragment; play events are ignored.
 */
package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

import android.os.Bundle
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/** A photo page's player tells the page its play state. */
class PlayerListener(
    private val fragment: SSZSinglePictureSingleEditPageFragmentV2,
    private val player: SSZBusinessVideoPlayer
) : com.dalveren.sz.sszplayer.listeners.PlayerListener {

    override fun onPlayStateChanged(playState: Int) {
        // Ignores playState and reads player.isPlaying; the other three arguments are fixed.
        fragment.onPlaybackState(player.isPlaying, false, 0L, false)
    }

    override fun onPlayEvent(event: Int, bundle: Bundle?) {
    }
}
