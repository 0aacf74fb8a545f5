/*
 * Hosts a native video or image player in front of a React Native list page and hides that native
 * layer once the list can take over. onCreate installs any requested dynamic features and gets a
 * PlayerData, either from ParamsCache or by parsing the RN params in parseParams. It then sizes
 * the views in initViews and starts playback right away, or first shows a cover and starts
 * playback later from onResume. Player callbacks set the firstFrameReady and playReady flags, and
 * every callback goes through updateContainerVisibility, which fades the cover or hides the
 * container depending on those flags. The player is registered in NativePlayerRegistry under
 * pageId, so pageId and playerId must be set before the lifecycle methods can find it to resume,
 * pause or release it.
 */
package com.dalveren.sz.luckyvideo.nativeplayer.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesRegistry
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.plugin.PluginInstaller
import com.dalveren.app.sdk.modules.ReactViewFactory
import com.dalveren.app.sdk.modules.ReactViewHost
import com.dalveren.br.R
import com.dalveren.core.imageloader.RequestBuilder
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.navigator.NavigatorGson
import com.dalveren.react.sdk.activity.ReactTagsProvider
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.bizcommon.concurrent.SafeRunnable
import com.dalveren.sz.bizcommon.logger.Logger2 as BizLogger
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.SszLvReactRecyclerView
import com.dalveren.sz.bizcommon.utils.DeviceUtils
import com.dalveren.sz.luckyvideo.common.rn.preload.common.LoaderConstants
import com.dalveren.sz.luckyvideo.PlayerLifecycleLogger
import com.dalveren.sz.luckyvideo.common.DraftRestoreToggle
import com.dalveren.sz.luckyvideo.common.rn.preload.CoverLayoutUtils
import com.dalveren.sz.luckyvideo.common.mixtab.preload.PreloadTask
import com.dalveren.sz.luckyvideo.common.utils.CoverKeyUtils
import com.dalveren.sz.luckyvideo.common.utils.ImageLoaderHelper
import com.dalveren.sz.luckyvideo.common.utils.PromotionConfig
import com.dalveren.sz.luckyvideo.common.utils.featuretoggle.FeatureToggle
import com.dalveren.sz.luckyvideo.common.utils.track.device.DeviceTracker
import com.dalveren.sz.luckyvideo.liveroom.LiveRoomTask
import com.dalveren.sz.luckyvideo.mixtab.view.MixTabViewTask
import com.dalveren.sz.luckyvideo.nativeplayer.NativePlayer
import com.dalveren.sz.luckyvideo.nativeplayer.NativePlayerHost
import com.dalveren.sz.luckyvideo.nativeplayer.NativePlayerRegistry
import com.dalveren.sz.luckyvideo.nativeplayer.NativePlayerReporter
import com.dalveren.sz.luckyvideo.nativeplayer.NativePlayerState
import com.dalveren.sz.luckyvideo.nativeplayer.PlayerSizeUtils
import com.dalveren.sz.luckyvideo.nativeplayer.TranslucentHelper
import com.dalveren.sz.luckyvideo.nativeplayer.bridge.LuckyVideoDataManager
import com.dalveren.sz.luckyvideo.nativeplayer.data.MediaItem
import com.dalveren.sz.luckyvideo.nativeplayer.data.PlayerData
import com.dalveren.sz.luckyvideo.nativeplayer.view.CornersFrameLayout
import com.dalveren.sz.luckyvideo.nativeplayer.view.CoverAlphaUpdateListener
import com.dalveren.sz.luckyvideo.nativeplayer.view.CoverFadeListener
import com.dalveren.sz.luckyvideo.nativeplayer.view.NativePlayerContainer
import com.dalveren.sz.luckyvideo.publishvideo.publish.view.ListLoadingView
import com.dalveren.sz.mediasdk.draftbox.DraftBoxRestorer
import com.dalveren.sz.serviceinterface.ILiveProvider
import com.dalveren.sz.serviceinterface.IMediaProvider
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.Collections
import java.util.Objects
import java.util.UUID

class NativePlayerActivity : BaseNativePlayerActivity(), NativePlayerHost,
    LuckyVideoDataManager.LoadingListener, ReactTagsProvider {
    /**
     * Root frame found in initViews; drawListener searches it for the RN recycler by tag, and
     * addReactView adds the RN view to it.
     */
    @JvmField
    var rootContent: FrameLayout? = null
    /**
     * Sized from PlayerData in initViews, made visible in startPlayback, and set to GONE only
     * through hideNativeContainerInternal.
     */
    @JvmField
    var nativePlayerContainer: NativePlayerContainer? = null
    /**
     * Made visible only on mix pages; hideLoadingView hides it on the first scroll past touch
     * slop, or when onHideLoading arrives with a matching pageId.
     */
    @JvmField
    var bottomLoadingContainer: FrameLayout? = null
    /**
     * Set only on non-mix pages in onCreate, and empty when there is no current item; with
     * promotion enabled, a non-empty value makes onResume start the deferred cover path.
     */
    @JvmField
    var coverUrl: String? = null
    /**
     * Comes from cached or parsed PlayerData; it is the key for NativePlayerRegistry, reporter
     * calls, preload tasks and the onHideLoading match.
     */
    @JvmField
    var pageId: String? = null
    /**
     * The current item's mediaId, saved when a player is built; getNativePlayer needs it together
     * with pageId.
     */
    @JvmField
    var playerId: String? = null
    /**
     * RN params object; dataManagerPageId, videoRootHeight and mixPageItemMargin are added to it
     * before it is passed to the RN view.
     */
    @JvmField
    var params: JsonObject? = null
    @JvmField
    var playerData: PlayerData? = null
    @JvmField
    var reactView: ReactViewHost? = null
    @JvmField
    var sourceTag: String? = null
    /**
     * Set once the cover path has run; on non-mix pages it makes onResume post ResumeCoverRunnable
     * and LiveRoomTask at most once.
     */
    @JvmField
    var coverShown = false
    /**
     * Set by the player's first-frame callback; a hide that is not forced needs this or
     * alternateReady.
     */
    @JvmField
    var firstFrameReady = false
    /**
     * Set in onPrepared; a full non-forced hide needs it together with firstFrameReady or
     * alternateReady.
     */
    @JvmField
    var playReady = false
    /**
     * Read wherever firstFrameReady is read, as an equal alternative to it.
     */
    @JvmField
    var alternateReady = false
    /**
     * Captured once by drawListener; once non-null, the scroll listener is not attached again on
     * later draws.
     */
    @JvmField
    var recyclerView: SszLvReactRecyclerView? = null
    /**
     * Main-thread handler for the timeout tasks and deferred runnables; onDestroy removes both
     * timeout tasks from it.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created on first use; a Set, so a page id added twice is cleared only once in onDestroy.
     */
    @JvmField
    var dataManagerIds: HashSet<String?>? = null
    /**
     * Created in onCreate, started in every onResume and stopped in every onPause.
     */
    @JvmField
    var deviceTracker: DeviceTracker? = null
    /**
     * Read only in the mix page with cover branch of updateContainerVisibility; while false, that
     * branch never calls hideNativeContainerInternal itself.
     */
    @JvmField
    var forceHideEnabled = false

    // Waits for the RN list to appear, then hides the native container once the user scrolls it
    @JvmField
    val drawListener: ViewTreeObserver.OnDrawListener = ViewTreeObserver.OnDrawListener {
        // Runs on every draw pass; errors are caught and logged so that a failure here never
        // breaks drawing.
        try {
            // The resource id R.id.sszLvRv is matched as a tag value, not as a view id.
            val recyclerView = rootContent!!.findViewWithTag<View>(R.id.sszLvRv)
            // The null check on the field means the scroll listener is attached only to the first
            // recycler found.
            if (this@NativePlayerActivity.recyclerView == null && recyclerView is SszLvReactRecyclerView) {
                this@NativePlayerActivity.recyclerView = recyclerView
                recyclerView.addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                            try {
                                super.onScrolled(
                                    view,
                                    dx,
                                    dy
                                )
                                // Only scrolls past the platform touch slop count; for example,
                                // with a slop of 8 px a dy of 5 is ignored and a dy of 12 hides
                                // the native layer.
                                if (dy > ViewConfiguration.get(this@NativePlayerActivity.application).scaledTouchSlop) {
                                    // A forced update hides the container whatever the ready flags
                                    // are, so the scrolling list is never covered.
                                    updateContainerVisibility(
                                        true
                                    )
                                    hideLoadingView()
                                    // Posted so it runs after the current scroll callback returns;
                                    // it receives this scroll listener.
                                    this@NativePlayerActivity.recyclerView!!.post(ScrollHideRunnable(this))
                                    // Only the draw listener is removed here; the scroll listener
                                    // stays attached, so later scrolls past slop run this block
                                    // again.
                                    rootContent!!.viewTreeObserver.removeOnDrawListener(
                                        drawListener
                                    )
                                }
                            } catch (ignored: Throwable) {
                            }
                        }
                    }
                )
            }
        } catch (error: Throwable) {
            BizLogger.error(error, "")
        }
    }
    /**
     * Posted with a 15 s delay in initViews and removed in onDestroy; SafeRunnable wraps the
     * runnable.
     */
    @JvmField
    val loadTimeoutTask = SafeRunnable(LoadTimeoutRunnable(this))
    /**
     * Posted with a 4 s delay in onCreate and removed in onDestroy.
     */
    @JvmField
    val startupTimeoutTask = SafeRunnable(StartupTimeoutRunnable(this, 0))

    /**
     * Null until loadParams runs in onCreate.
     */
    override fun getNativePlayerData(): PlayerData? {
        return playerData
    }

    /**
     * Called by LuckyVideoDataManager for some page; it returns true and hides the bottom loading
     * only when the id matches this activity's pageId (Objects.equals, so two nulls also match).
     */
    override fun onHideLoading(pageId: String?): Boolean {
        if (Objects.equals(pageId, this.pageId)) {
            hideLoadingView()
            return true
        }
        return false
    }

    /**
     * The set is created on first use.
     */
    override fun addDataManagerPageId(pageId: String?) {
        if (dataManagerIds == null) {
            dataManagerIds = HashSet()
        }
        dataManagerIds!!.add(pageId)
    }

    /**
     * Makes sure dataManagerPageId is present and non-empty without overwriting a real value; for
     * example, with pageId "abc", {} and {"dataManagerPageId":""} both become "abc", while "x"
     * stays "x". A null rnParam is ignored.
     */
    fun addBundleParam(pageId: String?, rnParam: JsonObject?) {
        if (rnParam != null) {
            if (!rnParam.has("dataManagerPageId")) {
                rnParam.addProperty("dataManagerPageId", pageId)
            } else if (TextUtils.isEmpty(
                    rnParam.get("dataManagerPageId").asString
                )
            ) {
                rnParam.remove("dataManagerPageId")
                rnParam.addProperty("dataManagerPageId", pageId)
            }
        }
    }

    /**
     * Does nothing unless there is a current item with a non-empty video URL, so no player is
     * registered in that case. Otherwise it copies the entrance, source and scene from playerData
     * into the item, builds and wires a NativePlayer, attaches it to the container, registers it
     * and reports the start.
     */
    fun setupVideoPlayer() {
        val videoData = playerData!!.getCurrentItem()
        if (playerData!!.getCurrentItem() != null && !TextUtils.isEmpty(playerData!!.getCurrentItem()!!.getVideoUrl()) && videoData != null) {
            videoData.entrance = playerData!!.entrance
            val type = playerData!!.source
            videoData.source = type
            videoData.scene = playerData!!.scene
            // Saved so that getNativePlayer and NativePlayer.updateScene in onResume use the same
            // player and scene.
            playerId = videoData.mediaId
            sourceTag = type
            val player = NativePlayer(this)
            NativePlayer.updateScene(
                "NativePlayerActivity",
                sourceTag
            )
            NativePlayerReporter.reportPlayerInit(
                pageId,
                videoData,
                playerData
            )
            // A successful prepare tries a normal hide, which needs a first frame too; a prepare
            // error forces the hide so the RN list is shown instead.
            player.prepareListener =
                object : NativePlayer.PrepareListener {
                    override fun onPrepared(data: MediaItem?) {
                        this@NativePlayerActivity.playReady = true
                        this@NativePlayerActivity.updateContainerVisibility(
                            false
                        )
                    }

                    override fun onPrepareError() {
                        this@NativePlayerActivity.updateContainerVisibility(
                            true
                        )
                    }
                }
            // The first frame and every progress tick retry the normal hide, so the container goes
            // away as soon as both ready flags hold.
            player.playStateListener = object : NativePlayer.PlayStateListener {
                override fun onFirstFrame() {
                    this@NativePlayerActivity.firstFrameReady = true
                    this@NativePlayerActivity.updateContainerVisibility(
                        false
                    )
                }

                override fun onProgress(
                    data: MediaItem?,
                    position: Int,
                    duration: Int
                ) {
                    this@NativePlayerActivity.updateContainerVisibility(
                        false
                    )
                    // Completion is reported only when position reaches duration; for example,
                    // with duration 15000, position 15000 reports and 14999 does not, and a zero
                    // duration never reports.
                    if (data != null && duration > 0 && position >= duration) {
                        NativePlayerReporter.reportProgressComplete(this@NativePlayerActivity.pageId, duration, position)
                    }
                }

                override fun onPlayEnd(data: MediaItem?) {
                    this@NativePlayerActivity.updateContainerVisibility(
                        false
                    )
                    if (data != null) {
                        NativePlayerReporter.reportPlayEnd(this@NativePlayerActivity.pageId)
                    }
                }

                // Logs the failing url and forces the hide, so the RN page is not left behind a
                // broken player.
                override fun onError(errCode: Int, errMsg: String?) {
                    BizLogger.info(
                        "NativePlayerActivity",
                        "errCode: " + errCode + " errMsg:" + errMsg + "url: " + videoData.url
                    )
                    this@NativePlayerActivity.updateContainerVisibility(
                        true
                    )
                }
            }
            // An item with no type is treated as video.
            if (TextUtils.isEmpty(videoData.type)) {
                videoData.type = com.dalveren.sz.luckyvideo.nativeplayer.data.Type.video.name
            }
            videoData.pageId = pageId
            videoData.containerWidth = playerData!!.getContainerWidth()
            videoData.containerHeight = playerData!!.getContainerHeight()
            // The item is bound to the page and play config before setData and attach.
            videoData.bindPage(pageId, playerData!!.playConfig)
            player.setData(
                videoData,
                playerData!!.playConfig
            )
            player.attach(
                videoData,
                nativePlayerContainer,
                "native"
            )
            // Registered under pageId; getNativePlayer looks it up later with pageId and playerId.
            NativePlayerRegistry.register(
                pageId,
                player
            )
            // The start time is the "ts" param when present, otherwise the current time; a value
            // that does not read as a long throws, and startPlayback catches it.
            var ts = System.currentTimeMillis()
            if (params != null && params!!.has("ts")) {
                ts = params!!.get("ts").asLong
            }
            NativePlayerReporter.reportPlayStart(
                pageId,
                videoData,
                false,
                ts
            )
        }
    }

    /**
     * Only hides and detaches the container's loading layer; the container's visibility is not
     * changed here.
     */
    fun releaseNativeContainer() {
        val container = nativePlayerContainer
        container?.hideAndDetachLoading()
    }

    /**
     * Forced: GONE plus release. Ready (first frame or alternate) and prepared: GONE plus release.
     * Ready but not prepared: only the loading layer is released and the container stays visible.
     * Not ready and not forced: nothing happens.
     */
    fun hideNativeContainerInternal(force: Boolean) {
        if (force) {
            nativePlayerContainer?.visibility = View.GONE
            releaseNativeContainer()
        } else if ((firstFrameReady || alternateReady) && playReady) {
            if (nativePlayerContainer != null) {
                nativePlayerContainer?.visibility = View.GONE
                releaseNativeContainer()
            }
        } else if ((firstFrameReady || alternateReady) && nativePlayerContainer != null) {
            releaseNativeContainer()
        }
    }

    /**
     * Safe to call repeatedly and before initViews; it only sets visibility.
     */
    fun hideLoadingView() {
        if (bottomLoadingContainer != null) {
            bottomLoadingContainer!!.visibility = View.GONE
        }
    }

    /**
     * Requires playerData. A mix page whose cover was found fades the cover once ready, and hides
     * only when forceHideEnabled is set. Every other page goes straight to
     * hideNativeContainerInternal with the given force flag.
     */
    fun updateContainerVisibility(force: Boolean) {
        if (playerData!!.isMixPage()) {
            val data = playerData!!.coverInfo
            if (data != null && data.hasCover) {
                if (firstFrameReady || alternateReady) {
                    val container = nativePlayerContainer
                    if (container != null) {
                        val onFadeEnd = CoverFadeEndRunnable(this, 0)
                        // isFading makes sure only one fade animator runs, even though progress
                        // ticks call this again and again.
                        if (!container.isFading) {
                            val coverView = container.imageView
                            if (coverView != null) {
                                // Fade the cover out before the container is released
                                container.isFading = true
                                coverView.alpha = 1.0f
                                val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
                                animator.interpolator = LinearInterpolator()
                                // Linear over 500 ms from 1 to 0, so the animated value is 0.5 at
                                // 250 ms.
                                animator.duration = 500L
                                animator.addUpdateListener(CoverAlphaUpdateListener(container))
                                animator.addListener(CoverFadeListener(container, onFadeEnd))
                                animator.start()
                            }
                        }
                    }
                }
                // Both forced-hide checks can pass in the same call, which hides twice and logs
                // both lines.
                if (forceHideEnabled && (firstFrameReady || alternateReady) && playReady) {
                    hideNativeContainerInternal(
                        true
                    )
                    BizLogger.info(
                        "NativePlayerActivity",
                        "hideNativeContainerInternal forceHide1 $force"
                    )
                }
                if (forceHideEnabled && force) {
                    hideNativeContainerInternal(
                        true
                    )
                    BizLogger.info(
                        "NativePlayerActivity",
                        "hideNativeContainerInternal forceHide2 true"
                    )
                }
            } else {
                hideNativeContainerInternal(
                    force
                )
            }
        } else {
            hideNativeContainerInternal(
                force
            )
        }
    }

    /**
     * With promotion enabled, the cache is used only when both its data and its params are
     * present. Either path sets the params and pageId fields as a side effect, and the result is
     * never null because parseParams falls back to a default PlayerData.
     */
    fun loadParams(): PlayerData {
        if (PromotionConfig.isPromotionEnabled()) {
            val activityData = ParamsCache.cachedData
            val activityParams = ParamsCache.cachedParams
            if (activityData != null && activityParams != null) {
                params = activityParams
                pageId = activityData.pageId
                BizLogger.info(
                    LoaderConstants.withPrefix("find params cache"),
                    "find params cache use it"
                )
                addBundleParam(
                    pageId,
                    params
                )
                return activityData
            }
        }
        // Without a usable cache, the params come from getRnParams and are parsed.
        params = getRnParams()
        val data = parseParams(
            params,
            "NativePlayerActivity"
        )
        pageId = data.pageId
        addBundleParam(
            pageId,
            params
        )
        return data
    }

    /**
     * Must run after setContentView. It posts MixTabViewTask, attaches drawListener, starts the 15
     * s load timeout and pins the native container to the top at the size given in data.
     */
    fun initViews(data: PlayerData) {
        rootContent = findViewById<View>(com.dalveren.br.dfpluginshopee16.R.id.rn_root_content) as FrameLayout
        rootContent!!.post(
            MixTabViewTask(
                this,
                1
            )
        )
        rootContent!!.viewTreeObserver.addOnDrawListener(
            drawListener
        )
        bottomLoadingContainer =
            findViewById<View>(com.dalveren.br.dfpluginshopee16.R.id.fl_bottom_loading_container) as FrameLayout
        nativePlayerContainer =
            findViewById<View>(com.dalveren.br.dfpluginshopee16.R.id.native_player_container) as NativePlayerContainer
        mainHandler.postDelayed(
            loadTimeoutTask,
            15000
        )
        // The MATCH_PARENT sizes are replaced at once by the container width and height from data.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.width = data.getContainerWidth()
        layoutParams.height = data.getContainerHeight()
        layoutParams.gravity = Gravity.TOP
        nativePlayerContainer!!.layoutParams = layoutParams
        // On mix pages the bottom loading view fills the height left below the feed. For example,
        // with a root height of 2000 px, a feed height of 300 px and an itemMargin of 10 dp (8 dp,
        // or 24 px at density 3), the loading height is 1676 px.
        if (data.isMixPage()) {
            findViewById<View>(com.dalveren.br.dfpluginshopee16.R.id.root_content)
                .setBackgroundColor(-0xbaccd1)
            val bottomContainer =
                bottomLoadingContainer!!.findViewById<View>(com.dalveren.br.dfpluginshopee16.R.id.bottom_loading_container) as CornersFrameLayout
            val margin = DeviceUtils.dpToPx(
                this,
                (data.itemMargin - 2).toFloat()
            )
            var containerHeight = if (data.isMixPage()) PlayerSizeUtils.getVideoRootHeight() else 0
            val feedHeight = PlayerSizeUtils.getFeedHeight(data.feedStyle)
            containerHeight -= feedHeight
            val loadingHeight = containerHeight - margin
            val childLp = bottomContainer.layoutParams
            childLp.width = ViewGroup.LayoutParams.MATCH_PARENT
            // A negative remainder is clamped to 0 for the layout height.
            childLp.height = Math.max(loadingHeight, 0)
            val listLoadingView =
                bottomContainer.findViewById<View>(com.dalveren.br.dfpluginshopee16.R.id.bottom_loading) as ListLoadingView
            // After 3 s the list loading view receives loadingHeight through
            // LoadingHeightRunnable.
            mainHandler.postDelayed(
                LoadingHeightRunnable(listLoadingView, loadingHeight),
                3000
            )
            bottomContainer.layoutParams = childLp
            bottomLoadingContainer!!.visibility = View.VISIBLE
        } else {
            // Pages that are not mix pages never show the bottom loading view.
            hideLoadingView()
            if ("BUYER_SHOW_LANDING_PAGE" == data.pageType) {
                findViewById<View>(com.dalveren.br.dfpluginshopee16.R.id.root_content).setBackgroundColor(-0x1000000)
            }
        }
    }

    /**
     * Returns when there is no current item, and forces the hide for media that is neither video
     * nor image. Mix pages register for loading callbacks, while other pages show a loading
     * placeholder. The container is then made visible and a video or image player is started, with
     * any error logged.
     */
    fun startPlayback() {
        val data = playerData!!.getCurrentItem() ?: return
        val canNativePlayerMedia = data.isVideo() || data.isImage()
        if (!canNativePlayerMedia) {
            BizLogger.info(
                "NativePlayerActivity",
                "canNativePlayerMedia false $data"
            )
            updateContainerVisibility(
                true
            )
            return
        }
        if (playerData!!.isMixPage()) {
            LuckyVideoDataManager.register(this)
        } else {
            if (PromotionConfig.isPromotionEnabled()) {
                // With promotion enabled, the placeholder is shown only when there is no cover URL
                // or the item is an image; otherwise the loaded cover fills the container.
                if (TextUtils.isEmpty(coverUrl) || data.isImage()) {
                    nativePlayerContainer!!.showLoading(
                        null as Bitmap?,
                        null
                    )
                }
            } else {
                nativePlayerContainer!!.showLoading(
                    null as Bitmap?,
                    null
                )
            }
        }
        nativePlayerContainer!!.visibility = View.VISIBLE
        // A touch listener is set on the container each time playback starts.
        nativePlayerContainer!!.setOnTouchListener(NativeContainerTouchListener.INSTANCE)
        try {
            if (data.isVideo()) {
                setupVideoPlayer()
            } else {
                if (data.isImage()) {
                    playCoverOnly()
                }
            }
        } catch (e: Throwable) {
            BizLogger.error(e, "")
        }
    }

    /**
     * Image mode for the current item. Unlike setupVideoPlayer, it copies no entrance or scene,
     * does not bind the page and reports nothing. It relies on startPlayback having checked that a
     * current item exists.
     */
    fun playCoverOnly() {
        val videoData = playerData!!.getCurrentItem()!!
        val type = playerData!!.source
        videoData.source = type
        playerId = videoData.mediaId
        videoData.isImageMode = true
        sourceTag = type
        val player = NativePlayer(this)
        player.prepareListener = ImagePrepareListener(this)
        player.imagePlayListener = ImagePlayListener(this)
        videoData.pageId = pageId
        videoData.containerWidth = playerData!!.getContainerWidth()
        videoData.containerHeight = playerData!!.getContainerHeight()
        player.setData(
            videoData,
            playerData!!.playConfig
        )
        player.attach(
            videoData,
            nativePlayerContainer,
            "native"
        )
        NativePlayerRegistry.register(
            pageId,
            player
        )
    }

    /**
     * Null when nothing was registered for this pageId and playerId, for example for media that is
     * neither video nor image.
     */
    fun getNativePlayer(): NativePlayer? {
        return NativePlayerRegistry.get(
            pageId,
            playerId
        )
    }

    /**
     * Layout params are computed only when the container size and the media size are all non-zero;
     * otherwise null is passed and the container keeps its default layout. needCrop chooses crop
     * over fit.
     */
    fun showCoverBitmap(bitmap: Bitmap?, needCrop: Boolean) {
        if (nativePlayerContainer == null) {
            return
        }
        val nativeWidth = playerData!!.getContainerWidth()
        val nativeHeight = playerData!!.getContainerHeight()
        val videoData = playerData!!.getCurrentItem()
        var layoutParams: ViewGroup.LayoutParams? = null
        if (nativeHeight != 0 && nativeWidth != 0 && videoData != null && videoData.width != 0 && videoData.height != 0) {
            layoutParams = if (needCrop) {
                CoverLayoutUtils.getCropLayoutParams(
                    FrameLayout(this),
                    videoData.width,
                    videoData.height,
                    nativeWidth,
                    nativeHeight
                )
            } else {
                CoverLayoutUtils.getFitLayoutParams(
                    FrameLayout(this),
                    videoData.width,
                    videoData.height,
                    nativeWidth,
                    nativeHeight
                )
            }
        }
        nativePlayerContainer!!.showLoading(
            bitmap,
            layoutParams
        )
    }

    /**
     * A cached cover is shown straight away and url is then unused; otherwise the image is loaded
     * at 480x640 and delivered to CoverBitmapTarget.
     */
    fun loadCoverImage(url: String?) {
        val bitmap = ParamsCache.cachedCover
        if (bitmap != null) {
            BizLogger.info(
                LoaderConstants.withPrefix("activity load cover"),
                "get bitmap cache perfect isMiniFeed false"
            )
            showCoverBitmap(
                bitmap,
                false
            )
        } else {
            BizLogger.info(
                LoaderConstants.withPrefix("activity load cover"),
                "load bitmap with glide"
            )
            (ImageLoaderHelper.getImageLoader().with(baseContext).asBitmap().load(url)
                .override(480, 640) as RequestBuilder<Bitmap>)
                .into(CoverBitmapTarget(this))
        }
    }

    /**
     * Does nothing without reactModule. It adds the two layout params, creates the RN view named
     * by pageType, fills rootContent with it and resumes it immediately.
     */
    fun addReactView(data: PlayerData) {
        if (reactModule != null) {
            if (params == null) {
                params = JsonObject()
            }
            // These keys must be in params before createViewHost receives the object.
            params!!.addProperty("videoRootHeight", PlayerSizeUtils.getVideoRootHeight())
            params!!.addProperty(
                "mixPageItemMargin",
                data.itemMargin
            )
            reactView = (reactModule as ReactViewFactory).createViewHost(
                this,
                sdkContext,
                "@shopee-rn/lucky-video/" + data.pageType,
                params!!
            )
            rootContent!!.addView(
                reactView!!.view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            reactView!!.onResume()
        }
    }

    override fun getPageType(): String? {
        // A fixed fallback string is returned until playerData exists.
        return if (playerData != null) playerData!!.pageType else "can not get page"
    }

    override fun isMixPage(): Boolean {
        // False until playerData exists.
        return playerData != null && playerData!!.isMixPage()
    }

    override fun attachBaseContext(newBase: Context?) {
        // Calls the installer on this activity and refreshes application resources right after the
        // base context is attached, which is before onCreate.
        super.attachBaseContext(newBase)
        androidx.appcompat.e.i_2!!.getInstaller().install(
            this
        )
        ShopeeApplication.getInstance().refreshResources()
    }

    override fun onConfigurationChanged(config: Configuration) {
        // The install and refresh run before super.onConfigurationChanged handles the new
        // configuration.
        androidx.appcompat.e.i_2!!.getInstaller().install(
            this
        )
        ShopeeApplication.getInstance().refreshResources()
        super.onConfigurationChanged(config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Install the dynamic feature modules requested through the intent
        if (intent != null && intent.getStringExtra("dfm_dependencies") != null) {
            val dependency = intent.getStringExtra("dfm_dependencies")
            DynamicFeaturesRegistry.provider.installFeatures(
                Collections.singletonList(
                    dependency
                ), null
            )
            PluginInstaller.instance.install(this, dependency)
            ShopeeApplication.getInstance().refreshResources()
        }

        // The outer try logs any failure during creation and leaves the activity with whatever
        // state was set before it.
        try {
            try {
                // A failure while making the window translucent is only logged; onCreate returns
                // early only if that logging itself throws.
                TranslucentHelper.setTranslucent(this)
                // The navigation bar is set to black only while this toggle is enabled, and an
                // error while setting it is ignored.
                if (FeatureToggle.isEnabled("64b133e7da0485463d758384dc604906b74400e55300713fd67919816e44cf12")) {
                    val navColor = ConfigCenter.getColor(com.dalveren.br.dfpluginshopee16.R.color.black)
                    try {
                        window.navigationBarColor = navColor
                    } catch (ignore: Exception) {

                    }
                }
            } catch (t: Throwable) {
                try {
                    BizLogger.error(
                        t,
                        "NativePlayerActivity onCreate translucent"
                    )
                } catch (error: Throwable) {
                    BizLogger.error(
                        error,
                        "NativePlayerActivity onCreate"
                    )
                    return
                }
            }
            mainHandler.postDelayed(
                startupTimeoutTask,
                4000
            )
            deviceTracker = DeviceTracker()
            // The activity is marked as foreground before super.onCreate runs.
            NativePlayerState.getInstance().isForeground = true
            // Draft restore wraps creation: onBeforeCreate runs before super.onCreate and
            // onAfterCreate after the views and playback are set up.
            if (savedInstanceState != null && DraftRestoreToggle.isEnabled()) {
                DraftBoxRestorer.onBeforeCreate(this, savedInstanceState)
            }
            super.onCreate(savedInstanceState)
            setContentView(com.dalveren.br.dfpluginshopee16.R.layout.lucky_video_native_list_player)
            // Must run before initViews, which reads the sizes and page type from this data.
            playerData = loadParams()
            initViews(playerData!!)
            if (playerData!!.isMixPage()) {
                val container = nativePlayerContainer
                val coverInfo = playerData!!.coverInfo
                // The mini feed cover is looked up by its cache key and cropped as a square of the
                // cover size into the container. hasCover records whether a bitmap was found, and
                // that decides whether updateContainerVisibility fades the cover.
                val coverBmp = container!!.showMiniFeedCover(
                    if (coverInfo != null) CoverKeyUtils.getCacheKey(coverInfo.coverUrl) else null,
                    CoverLayoutUtils.getCropLayoutParams(
                        FrameLayout(this),
                        PlayerSizeUtils.getCoverSize(),
                        PlayerSizeUtils.getCoverSize(),
                        playerData!!.getContainerWidth(),
                        playerData!!.getContainerHeight()
                    )
                )
                val updatedCoverInfo = playerData!!.coverInfo
                if (updatedCoverInfo != null) {
                    updatedCoverInfo.hasCover = coverBmp != null
                }
                if (updatedCoverInfo != null) {
                    updatedCoverInfo.coverBitmap = coverBmp
                }
                // On mix pages, playback and the RN view start at once, and ParamsCache is left
                // alone until onDestroy.
                startPlayback()
                addReactView(playerData!!)
                coverShown = true
            } else {
                // An empty string stands for "no cover", so the isEmpty check below takes the
                // direct playback path.
                coverUrl = if (playerData!!.getCurrentItem() == null) "" else playerData!!.getCurrentItem()!!.getCoverUrl()
                if (PromotionConfig.isPromotionEnabled() && !TextUtils.isEmpty(
                        coverUrl
                    )
                ) {
                    BizLogger.info(
                        LoaderConstants.withPrefix("onCreate"),
                        "open promotion and has cover"
                    )
                    // startPlayback and addReactView are not called here; because coverShown is
                    // still false, onResume posts ResumeCoverRunnable and LiveRoomTask.
                    loadCoverImage(coverUrl)
                } else {
                    startPlayback()
                    addReactView(playerData!!)
                }
                // Cleared after use on non-mix pages; loadCoverImage has already read cachedCover
                // by this point.
                ParamsCache.clear()
            }
            if (savedInstanceState != null && DraftRestoreToggle.isEnabled()) {
                DraftBoxRestorer.onAfterCreate(this, savedInstanceState)
            }
        } catch (t: Throwable) {
            BizLogger.error(
                t,
                "NativePlayerActivity onCreate"
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // super saves first, then the media provider adds its draft state while the toggle is on;
        // any error there is swallowed.
        super.onSaveInstanceState(outState)
        try {
            if (DraftRestoreToggle.isEnabled()) {
                val resumeDraftHelper = ServiceRouter
                    .getService(IMediaProvider::class.java)
                resumeDraftHelper?.onSaveInstanceState(outState)
            }
        } catch (ignored: Throwable) {
        }
    }

    override fun getReactTags(): List<Int> {
        // Collects the root tag of the RN view when it is a ReactRootView, plus any live-room
        // tags; the list may be empty.
        val reactTags: MutableList<Int> = ArrayList()
        val rootView = reactView?.view as? com.facebook.react.ReactRootView
        if (rootView != null) {
            reactTags.add(rootView.rootViewTag)
        }
        val ilivestream = ServiceRouter.getService(ILiveProvider::class.java)
        val videoTags = ilivestream?.getLiveReactTags(this)
        if (!CollectionUtils.isEmpty(videoTags)) {
            reactTags.addAll(videoTags!!)
        }
        return reactTags
    }

    override fun onResume() {
        // Foreground is marked before super.onResume. With no playerData, the missing-params state
        // is logged and nothing is resumed.
        NativePlayerState.getInstance().isForeground = true
        try {
            super.onResume()
            if (playerData == null) {
                BizLogger.error(
                    NullPointerException(getRnParams().toString()),
                    "" + params
                )
                return
            }
        } catch (error: Throwable) {
            BizLogger.error(error, "")
        }
        if (playerData!!.isMixPage()) {
            getNativePlayer()?.let {
                it.resume()
                PlayerLifecycleLogger.onResume(it.playerTag, it, "activity onResume")
            }
            reactView?.onResume()
        } else {
            // The promotion cover path runs once; every later resume simply resumes the registered
            // player and the RN view.
            if (PromotionConfig.isPromotionEnabled() && !TextUtils.isEmpty(coverUrl) && !coverShown) {
                coverShown = true
                mainHandler.post(
                    ResumeCoverRunnable(
                        this,
                        0
                    )
                )
                mainHandler.post(
                    LiveRoomTask(
                        this,
                        1
                    )
                )
            } else {
                getNativePlayer()?.let {
                    it.resume()
                    PlayerLifecycleLogger.onResume(it.playerTag, it, "activity onResume")
                }
                reactView?.onResume()
            }
        }
        // The scene is updated on every resume, including the first.
        NativePlayer.updateScene(
            "NativePlayerActivity",
            sourceTag
        )
        // Not reached when playerData is null.
        deviceTracker?.start()
    }

    override fun onPause() {
        // Marks background before super.onPause, then pauses the player, the RN view and the
        // tracker.
        NativePlayerState.getInstance().isForeground = false
        super.onPause()
        getNativePlayer()?.let {
            it.pause()
            PlayerLifecycleLogger.onPause(it.playerTag, it, "activity pause")
        }
        reactView?.onPause()
        deviceTracker?.stop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards every result to the media provider when it is available.
        super.onActivityResult(requestCode, resultCode, data)
        val publish =
            ServiceRouter
                .getService(IMediaProvider::class.java)
        publish?.onActivityResult(
            this,
            requestCode,
            resultCode,
            data
        )
    }

    override fun onDestroy() {
        // Cleans up in this order: ParamsCache, the player, the RN view, the preload task for this
        // pageId, both timeouts, the data manager pages, the live provider, and the mix page cover
        // cache key.
        super.onDestroy()
        ParamsCache.clear()
        getNativePlayer()?.release()
        reactView?.onDestroy()
        val preloadTasks = NativePlayerReporter.preloadTasks
        if (preloadTasks != null) {
            val task = preloadTasks[pageId] as PreloadTask?
            if (task != null) {
                NativePlayerReporter.releasePreloadTask(task)
            }
        }
        // The key is removed even when its value was null, so no entry is left for this page.
        if (preloadTasks != null && preloadTasks.containsKey(pageId)) {
            preloadTasks.remove(pageId)
        }
        mainHandler.removeCallbacks(loadTimeoutTask)
        try {
            if (dataManagerIds != null) {
                // Each page registered through addDataManagerPageId is cleared; an error stops the
                // loop and is logged.
                for (pageId in dataManagerIds!!) {
                    LuckyVideoDataManager.clear(pageId)
                }
            }
        } catch (error: Throwable) {
            BizLogger.error(error, "nativeClear")
        }
        mainHandler.removeCallbacks(startupTimeoutTask)
        val liveProvider = ServiceRouter.getService(ILiveProvider::class.java)
        if (liveProvider == null) {
            BizLogger.info("NativePlayerActivity", "LiveStreamRoomView get ILiveProvider from ServiceRouter return null")
        } else {
            liveProvider.destroy()
        }
        try {
            if (playerData != null && playerData!!.isMixPage()) {
                val coverInfo = playerData!!.coverInfo
                // Passes the same cover cache key that showMiniFeedCover used in onCreate.
                com.bumptech.glide.m.b(if (coverInfo != null) CoverKeyUtils.getCacheKey(coverInfo.coverUrl) else null)
            }
        } catch (error: Throwable) {
            BizLogger.error(error, "")
        }
    }

    companion object {
        const val defaultIndex = 0

        @JvmStatic
        fun parseParams(rnParams: JsonObject?, log: String?): PlayerData {
            BizLogger.info(
                LoaderConstants.withPrefix("parse rn params"),
                "start parse from=$log params=$rnParams"
            )
            var playerData: PlayerData? = null
            try {
                playerData = NavigatorGson.gson.fromJson(
                    rnParams,
                    PlayerData::class.java
                )
                if (playerData != null) {
                    // An empty itemsJson gives an empty list instead of parsing.
                    if (TextUtils.isEmpty(playerData.itemsJson)) {
                        playerData.items = ArrayList()
                    } else {
                        val listType =
                            object : TypeToken<List<MediaItem>>() {}.type
                        playerData.items =
                            JsonUtils.DEFAULT.fromJsonWithType(playerData.itemsJson, listType) as List<MediaItem>?
                    }
                    if (TextUtils.isEmpty(playerData.coverInfoJson)) {
                        // An empty coverInfoJson gives a default CoverInfo, so callers receive a
                        // CoverInfo object instead of null.
                        playerData.coverInfo =
                            PlayerData.CoverInfo()
                    } else {
                        playerData.coverInfo = JsonUtils.DEFAULT.fromJsonWithClass(
                            playerData.coverInfoJson,
                            PlayerData.CoverInfo::class.java
                        )
                    }
                    // Pages with no type are treated as FULL_SCREEN.
                    if (TextUtils.isEmpty(playerData.pageType)) {
                        playerData.pageType = "FULL_SCREEN"
                    }
                    // Without an inputPageId, a random UUID has its dashes removed, so the
                    // 36-character string becomes 32 characters.
                    playerData.pageId =
                        if (TextUtils.isEmpty(playerData.inputPageId)) UUID.randomUUID()
                            .toString()
                            .replace(
                                "-",
                                ""
                            ) else playerData.inputPageId
                    val activeVideoData = playerData.getCurrentItem()
                    if (activeVideoData != null) {
                        val ext =
                            JsonUtils.DEFAULT.fromJsonWithClass(
                                activeVideoData.extraJson,
                                MediaItem.Extra::class.java
                            )
                    }
                    // onParsed runs before onParseFinished, after items, cover info, page type and
                    // pageId are all set.
                    playerData.onParsed()
                    playerData.onParseFinished()
                    BizLogger.info(
                        LoaderConstants.withPrefix("parse rn params"),
                        "finish parse from=$log"
                    )
                    return playerData
                }
            } catch (error: Throwable) {
                // The raw params are logged with the error when present.
                if (rnParams != null) {
                    BizLogger.error(
                        error,
                        rnParams.toString()
                    )
                } else {
                    BizLogger.error(error, "rnPassParam null")
                }
            }
            // The fallback keeps the page type so the right layout can still load.
            val data = PlayerData()
            if (playerData != null && !TextUtils.isEmpty(playerData.pageType)) {
                data.pageType = playerData.pageType
            } else {
                data.pageType = "FULL_SCREEN"
            }
            BizLogger.info(
                LoaderConstants.withPrefix("parse rn params"),
                "[error] finish parse from=$log"
            )
            return data
        }
    }
}
