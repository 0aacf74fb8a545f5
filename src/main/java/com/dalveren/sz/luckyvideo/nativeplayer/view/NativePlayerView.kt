package com.dalveren.sz.luckyvideo.nativeplayer.view

import android.content.Context
import android.widget.FrameLayout
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.nativeplayer.NativePlayer
import com.dalveren.sz.luckyvideo.nativeplayer.NativePlayerFactory
import com.dalveren.sz.luckyvideo.nativeplayer.data.PlayerStatusData
import com.dalveren.sz.player.api.PlayerType
import com.dalveren.sz.luckyvideo.nativeplayer.data.MediaItem
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.gson.Gson

/**
 * A feed card's video: plays the card's item (its place holder) on a [NativePlayer] inside the
 * card and sends the player's states to the page as the card's events.
 */
class NativePlayerView(context: Context) : FrameLayout(context) {

    var playerKey: String? = null
    var mode: Int = 0
    var attachToCardVideoView: Boolean = false

    private var item: MediaItem? = null
    private var muted = false
    private var player: NativePlayer? = null

    private val states = object : NativePlayer.PlayStateListener {
        override fun onFirstFrame() = send("OnFirstFrameReadyEvent", null)
        override fun onPlaying() = send("OnPlayingEvent", null)
        override fun onPause() = send("OnPauseEvent", null)
        override fun onBuffering() = send("OnBufferingEvent", null)
        override fun onBufferEnd() = send("OnBufferEndEvent", null)
        override fun onPlayEnd(data: MediaItem?) = send("OnEndEvent", null)

        override fun onProgress(data: MediaItem?, position: Int, duration: Int) =
            send("OnProgressEvent", Arguments.createMap().apply {
                putInt("progress", position)
                putInt("total", duration)
            })

        override fun onError(errCode: Int, errMsg: String?) =
            send("OnErrorEvent", Arguments.createMap().apply {
                putInt("errCode", errCode)
                putString("errMsg", errMsg)
            })
    }

    /** The card's item, in the feed's item JSON (its `url` the video). */
    fun setPlaceHolder(value: ReadableMap) {
        item = Gson().fromJson(Gson().toJsonTree(value.toHashMap()), MediaItem::class.java)
    }

    /** After the props of one update: a new video is prepared in this card. */
    fun applyUpdates() {
        val next = item ?: return
        if (next.getVideoUrl().isNullOrEmpty() || next.getVideoUrl() == player?.data?.getVideoUrl()) {
            return
        }
        val nativePlayer = player ?: NativePlayerFactory.create(context, playerKey).also {
            it.playStateListener = states
            player = it
        }
        nativePlayer.setData(next)
        nativePlayer.attach(next, this, "card")
        nativePlayer.setMute(muted)
    }

    fun play() {
        if (player == null) applyUpdates()
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun suspend() {
        player?.suspend()
    }

    fun seekTo(positionMs: Int) {
        player?.seekTo(positionMs)
    }

    fun setIsMute(mute: Boolean) = setIsMuted(mute)

    fun setIsMuted(mute: Boolean) {
        muted = mute
        player?.setMute(mute)
    }

    /** Milliseconds. */
    fun getCurrentPosition(): Int = player?.currentPosition ?: 0

    /** Milliseconds; 0 when unknown. */
    fun getDuration(): Int = player?.duration ?: 0

    /** Frees the player; the card tells the page why. */
    fun release(reason: String) {
        val nativePlayer = player ?: return
        Logger2.info(TAG, "release $reason, view ${hashCode()}")
        NativePlayerFactory.release(playerKey, nativePlayer)
        player = null
        send("OnRecycleEvent", Arguments.createMap().apply { putString("reason", reason) })
    }

    /** Frees the player at the page's call. */
    fun destroy(reason: String) = release(reason)

    /** The kind of player behind the card, as a PlayerType ordinal: the app's own (ExoPlayer). */
    fun getSdkType(): Int = PlayerType.SHOPEE.ordinal

    /** The asked keys that this card knows, with their values. */
    fun getVideoInfo(infoKeys: List<String>): Map<String, Any?> {
        val all = mapOf(
            "mediaId" to item?.mediaId, "url" to item?.getVideoUrl(), "playerKey" to playerKey, "mode" to mode,
            "duration" to getDuration(), "currentPosition" to getCurrentPosition(), "isMute" to muted,
        )
        return infoKeys.filter { all.containsKey(it) }.associateWith { all[it] }
    }

    fun getPlayerStatus(): PlayerStatusData = player?.statusData() ?: PlayerStatusData(1, 0, 0, false)

    private fun send(event: String, data: WritableMap?) {
        (context as? ReactContext)?.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(id, event, data)
    }

    companion object {
        private const val TAG = "native-player-card"
    }
}
