/*
 * Puts two playback back ends behind the Player facade. A LivePlayer with a LiveViewHolder view is
 * used when playerType equals PLAYER_TYPE_LIVE_STREAM, and an MmsPlayerView for any other value.
 * init builds the chosen back end, adds its view to playerViewContainer so it fills it, and
 * registers this object as its listener. start runs init if needed and then plays. Events from
 * either back end are forwarded to playerCallBack. The initialized flag pairs init with
 * destroyVideoPlayer, so a repeated call of either does nothing, and stop followed by start
 * rebuilds the views.
 */
package com.dalveren.leego.vaf.virtualview.videoplayer

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import com.google.gson.Gson
import com.dalveren.PlayerConfig
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.Player
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.PlayerCallBack
import com.dalveren.leego.vaf.virtualview.videoplayer.facade.PlayerOptimizationABTest
import com.dalveren.liveplayersdk.render.LivePlayer
import com.dalveren.sz.mmsplayer.MmsPlayerInitializer
import com.dalveren.sz.mmsplayer.player.playerview.PlayerEventListener
import com.dalveren.sz.mmsplayer.player.rn.MmsPlayerView
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult
import com.dalveren.sz.player.api.PlayerEventAdapter
import com.dalveren.sz.player.api.PlayerStatusListener
import com.dalveren.sz.player.api.PlayerType

open class PlayerImpl(
    private val playerViewContainer: FrameLayout,
    private var url: String?,
    private val mute: Boolean,
    private val loop: Boolean,
    private val mmsData: String?,
    private val sceneId: Int,
    private val playerType: Int,
    private val videoGravity: Int,
    private val playerCallBack: PlayerCallBack
) : Player, PlayerEventListener, PlayerStatusListener {

    /**
     * Taken from the container, so every view created here shares its context.
     */
    private val context: Context = playerViewContainer.context

    private var playerView: MmsPlayerView? = null
    private var livePlayer: LivePlayer? = null
    private var liveViewHolder: LiveViewHolder? = null

    /**
     * True from init until the next destroyVideoPlayer; it guards both against repeats.
     */
    private var initialized = false

    init {
        // Mms initialization runs only for non-live types, once per PlayerImpl construction.
        if (playerType != PLAYER_TYPE_LIVE_STREAM) {
            MmsPlayerInitializer.init(context)
        }
    }

    fun createLivePlayerView(playerType: PlayerType?): LivePlayer {
        return LivePlayer(context, playerType, null)
    }

    fun createLivePlayerViewAndAdd2Container(playerViewContainer: FrameLayout): LivePlayer {
        // The player type is read from PlayerConfig settings with key 2104. The same key goes to
        // setBusinessType below, and the type goes to LiveViewHolder so the view class matches the
        // player.
        val livePlayerType = PlayerConfig.instance.settings.getPlayerType(2104)
        val livePlayer = createLivePlayerView(livePlayerType)
        // Stored here as well as in init, so destroyVideoPlayer can reach the player.
        this.livePlayer = livePlayer

        livePlayer.setBusinessType(200103, 2104)
        livePlayer.setConfig(PlayerEventAdapter())

        this.liveViewHolder = LiveViewHolder(context, livePlayerType)
        // LiveViewHolder already built the view in its constructor, so this returns that cached
        // instance.
        val playerView = this.liveViewHolder?.getVideoView(context)
        // Without a view, the LivePlayer is returned with no view attached, and nothing is added
        // to the container.
        if (playerView != null) {
            livePlayer.setPlayerView(playerView)
            // MATCH_PARENT, so the view fills the container.
            playerViewContainer.addView(playerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }

        return livePlayer
    }

    fun createPlayerViewAndAdd2Container(playerViewContainer: FrameLayout): MmsPlayerView {
        // A new Mms view is created when none is held.
        val playerView = playerView ?: createPlayerView()

        playerView.setVideoGravity(videoGravity)
        playerViewContainer.addView(playerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        return playerView
    }

    override fun destroyVideoPlayer() {
        // Returns early when init never ran or teardown already happened, so stop can be called
        // repeatedly.
        if (!initialized) {
            return
        }

        // Cleared before teardown, so a later start rebuilds everything through init.
        initialized = false

        if (playerType == PLAYER_TYPE_LIVE_STREAM) {
            // 在 liveViewHolder 销毁之前，优先进行播放器的销毁工作
            livePlayer?.apply {
                // isRelease gets the negation of isDisableClearLastImg; with the default flag it
                // receives true.
                isRelease(!PlayerOptimizationABTest.instance.isDisableClearLastImg())
                release()
            }

            // The view is removed from the container before destroyView releases it. getVideoView
            // still returns the cached view here because the holder has not cleared it yet.
            liveViewHolder?.let { liveViewHolder ->
                if (liveViewHolder.getVideoView(context) != null) {
                    playerViewContainer.removeView(liveViewHolder.getVideoView(context))
                }
                liveViewHolder.destroyView()
                this.liveViewHolder = null
            }


            // The listener is cleared after release, but livePlayer itself is kept until init
            // replaces it with a new instance.
            livePlayer?.setPlayListener(null)
        } else {
            // The playerView reference is cleared, so the next init creates a new view.
            playerView?.let { playerView ->
                playerView.destroy()
                playerViewContainer.removeView(playerView)
            }
            this.playerView = null
        }
    }

    override fun init() {
        if (initialized) {
            return
        }

        initialized = true

        if (playerType == PLAYER_TYPE_LIVE_STREAM) {
            // The helper has already stored livePlayer; the assignment below repeats it.
            val livePlayer = createLivePlayerViewAndAdd2Container(playerViewContainer)
            livePlayer.setPlayListener(this)
            livePlayer.setMute(mute)
            this.livePlayer = livePlayer
        } else {
            val playerView = createPlayerViewAndAdd2Container(playerViewContainer)

            playerView.setToNativePlayCallback(this)
            playerView.setIsMute(mute)
            playerView.setIsRepeat(loop)
            playerView.setSceneId(sceneId)

            // A non-empty mmsData JSON string takes priority over url and is parsed into MmsData
            // with Gson, which throws on malformed JSON. url is used only when mmsData is null or
            // empty.
            if (!TextUtils.isEmpty(mmsData)) {
                playerView.setMmsData(Gson().fromJson(mmsData, MmsData::class.java))
            } else {
                playerView.setSource(url)
            }

            this.playerView = playerView
        }
    }

    override fun onNetStatus(bundle: Bundle?) {
        bundle?.let {
            val netSpeed = it.getInt("NET_SPEED")
            val videoFps = it.getInt("VIDEO_FPS")
        }
    }

    override fun onPlayEvent(eventCode: Int, bundle: Bundle?) {
        // The listed codes all go to onPause and 2003 goes to onFirstFrameReady, each reaching
        // playerCallBack. Every other code is ignored.
        when (eventCode) {
            -2301,
            -2304,
            -2305,
            -2306,
            3001,
            3002,
            3003,
            3004,
            3005,
            2101
            -> {
                onPause()
            }
            2003 -> {
                onFirstFrameReady()
            }
            else -> {
            }
        }
    }

    override fun onPlayerInfoUpdate(info: MutableMap<Any?, Any?>?) {

    }

    override fun onPlayingWithParam(param: String?, value: Long) {

    }

    override fun onTaskKeyUpdate(taskKey: String?) {

    }

    override fun onTrackingData(trackingData: ArrayList<HashMap<String, String>>?) {

    }

    override fun onVideoUrlChanged(newFormat: UrlResult) {

    }

    /**
     * Seeking acts only on the Mms view; in live mode playerView is null and the call does
     * nothing.
     */
    override fun seek2(position: Int) {
        playerView?.let { player ->
            player.seekTo(position)
        }
    }

    /**
     * url is stored for both modes, so a live start uses the latest value; an existing Mms view
     * gets the new source at once.
     */
    override fun setUrl(url: String?) {
        this.url = url
        playerView?.let { player ->
            player.setSource(url)
        }
    }

    override fun start() {
        // Lazy init lets callers call start directly, including after stop.
        if (!initialized) {
            init()
        }

        if (playerType == PLAYER_TYPE_LIVE_STREAM) {
            livePlayer?.apply {
                // Qualified so that PlayerImpl's url, set by the constructor or setUrl, is read
                // inside the LivePlayer receiver scope.
                startPlay(this@PlayerImpl.url, 1)
            }
        } else {
            playerView?.let { player ->
                player.onAfterUpdateTransaction()
                player.play()
            }
        }
    }

    override fun stop() {
        // stop fully tears down the views instead of pausing, and the next start rebuilds them
        // through init.
        destroyVideoPlayer()
    }

    open fun onSuspend() {
    }

    fun createPlayerView(): MmsPlayerView {
        return MmsPlayerView(context)
    }

    /**
     * Compared against the playerType constructor argument. Any value other than
     * PLAYER_TYPE_LIVE_STREAM, PLAYER_TYPE_MMS included, selects the Mms path.
     */
    companion object {
        const val PLAYER_TYPE_MMS = 0
        const val PLAYER_TYPE_LIVE_STREAM = 1
    }

    /**
     * Both queries read only the Mms view, so live mode and an uninitialized player report 0.
     */
    override fun getDuration(): Long {
        return playerView?.duration ?: 0L
    }

    override fun getPosition(): Long {
        return playerView?.currentPosition ?: 0L
    }

    /**
     * The on* methods from here to the end pass listener events unchanged to playerCallBack.
     */
    override fun onBufferEnd() {
        playerCallBack.onBufferEnd()
    }

    override fun onBuffering() {
        playerCallBack.onBuffering()
    }

    override fun onEnd() {
        playerCallBack.onEnd()
    }

    override fun onError(errCode: Int, errMsg: String) {
        playerCallBack.onError(errCode, errMsg)
    }

    override fun onFirstFrameReady() {
        playerCallBack.onFirstFrameReady()
    }

    override fun onPause() {
        playerCallBack.onPause()
    }

    override fun onPlaying() {
        playerCallBack.onPlaying()
    }

    override fun onProgress(position: Int, duration: Int) {
        playerCallBack.onProgress(position, duration)
    }
}
