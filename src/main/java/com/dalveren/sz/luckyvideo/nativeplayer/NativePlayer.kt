package com.dalveren.sz.luckyvideo.nativeplayer

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.TextureView
import android.view.ViewGroup
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.nativeplayer.data.MediaItem
import com.dalveren.sz.luckyvideo.nativeplayer.data.PlayerStatusData
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.gson.JsonObject

/**
 * The feed's native player: plays one feed item's video on ExoPlayer into a render view that it
 * attaches to a container, and tells its listeners when it is prepared and how it plays.
 */
class NativePlayer(private val context: Context) {

    interface PrepareListener {
        fun onPrepared(data: MediaItem?)
        fun onPrepareError()
    }

    interface PlayStateListener {
        fun onFirstFrame()
        fun onProgress(data: MediaItem?, position: Int, duration: Int)
        fun onPlayEnd(data: MediaItem?)
        fun onError(errCode: Int, errMsg: String?)
        fun onPlaying() {}
        fun onPause() {}
        fun onBuffering() {}
        fun onBufferEnd() {}
    }

    /** Told when an image item is shown. */
    interface ImagePlayListener {
        fun onImageShown(data: MediaItem?)
    }

    var prepareListener: PrepareListener? = null
    var imagePlayListener: ImagePlayListener? = null

    /** The player's name in the lifecycle log. */
    val playerTag: String = "$TAG@" + Integer.toHexString(System.identityHashCode(this))
    var playStateListener: PlayStateListener? = null
    var data: MediaItem? = null
        private set

    private var player: ExoPlayer? = null
    private var renderView: TextureView? = null
    private var prepared = false
    private val handler = Handler(Looper.getMainLooper())

    private val progress = object : Runnable {
        override fun run() {
            val exo = player ?: return
            if (exo.isPlaying) {
                playStateListener?.onProgress(data, currentPosition, duration)
                handler.postDelayed(this, PROGRESS_INTERVAL_MS)
            }
        }
    }

    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_BUFFERING -> playStateListener?.onBuffering()
                Player.STATE_READY -> {
                    if (!prepared) {
                        prepared = true
                        prepareListener?.onPrepared(data)
                    }
                    playStateListener?.onBufferEnd()
                }
                Player.STATE_ENDED -> playStateListener?.onPlayEnd(data)
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                handler.removeCallbacks(progress)
                handler.post(progress)
                playStateListener?.onPlaying()
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (!playWhenReady) playStateListener?.onPause()
        }

        override fun onRenderedFirstFrame() {
            playStateListener?.onFirstFrame()
        }

        override fun onPlayerError(error: PlaybackException) {
            if (!prepared) prepareListener?.onPrepareError()
            playStateListener?.onError(error.errorCode, error.message)
        }
    }

    /** Prepares the item's video; an item without a url leaves the player as it is. */
    fun setData(item: MediaItem?) {
        val url = item?.getVideoUrl()
        if (TextUtils.isEmpty(url)) {
            return
        }
        data = item
        prepared = false
        val exo = player ?: ExoPlayer.Builder(context).build().also {
            it.addListener(listener)
            player = it
        }
        exo.setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(url)))
        exo.prepare()
    }

    /**
     * Prepares the item as the feed page plays it: an item in image mode has no video, and counts
     * as prepared and shown at once.
     */
    fun setData(item: MediaItem?, playConfig: JsonObject?) {
        if (item != null && item.isImageMode) {
            data = item
            prepareListener?.onPrepared(item)
            imagePlayListener?.onImageShown(item)
            return
        }
        setData(item)
        player?.playWhenReady = true
    }

    /** Shows the video in the container, in a render view filling it. */
    fun attach(item: MediaItem?, container: ViewGroup?, tag: String) {
        Logger2.info(TAG, "attach ${item?.mediaId} to $tag")
        val exo = player ?: return
        container ?: return
        renderView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        val view = TextureView(container.context)
        container.addView(view, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        exo.setVideoTextureView(view)
        renderView = view
    }

    fun play() {
        val exo = player ?: return
        if (exo.playbackState == Player.STATE_IDLE) exo.prepare()
        if (exo.playbackState == Player.STATE_ENDED) exo.seekTo(0)
        exo.play()
    }

    /** Plays again after the page comes back, when there is a video. */
    fun resume() {
        if (player != null) play()
    }

    fun pause() {
        player?.pause()
    }

    /** Pauses and lets go of the decoder; the next play prepares the video again where it was. */
    fun suspend() {
        pause()
        player?.stop()
    }

    fun seekTo(positionMs: Int) {
        player?.seekTo(positionMs.toLong())
    }

    fun setMute(mute: Boolean) {
        player?.volume = if (mute) 0f else 1f
    }

    /** Milliseconds. */
    val currentPosition: Int
        get() = player?.currentPosition?.toInt() ?: 0

    /** Milliseconds; 0 when unknown. */
    val duration: Int
        get() = player?.duration?.takeIf { it > 0 }?.toInt() ?: 0

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    fun statusData(): PlayerStatusData = PlayerStatusData(
        (player?.playbackState ?: Player.STATE_IDLE).toLong(), currentPosition.toLong(), duration.toLong(), isPlaying)

    fun release() {
        handler.removeCallbacksAndMessages(null)
        player?.let {
            it.removeListener(listener)
            it.release()
        }
        player = null
        renderView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        renderView = null
        prepared = false
    }

    companion object {
        private const val TAG = "NativePlayer"

        /** The page and source the feed plays for now. */
        @JvmStatic
        @Volatile
        var scene: String? = null
            private set

        @JvmStatic
        fun updateScene(page: String?, source: String?) {
            scene = "$page:$source"
        }
        private const val PROGRESS_INTERVAL_MS = 250L
    }
}
