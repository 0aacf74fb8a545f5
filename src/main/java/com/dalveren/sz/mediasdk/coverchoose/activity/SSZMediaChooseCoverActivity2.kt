/*
 * Hosts the cover-choosing screen and wires its pieces in onCreate: a controller holds the
 * binding, a presenter parses the intent and drives preview and cover loading, a sticker container
 * is inflated from a stub, the thumbnail slider and text-cover list get their adapters, and an
 * optional muted video player is added when art is enabled. Each setup block fetches
 * ChooseCoverViewModel through ViewModelProvider, which returns the same instance for the same
 * owner and class. The controller and presenter are the state the callbacks share. Notch, back and
 * save callbacks forward to them. handleFinishState releases everything and nulls the controller,
 * so later callbacks do nothing.
 */
package com.dalveren.sz.mediasdk.coverchoose.activity

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.cover.ThumbnailAdapter
import com.dalveren.sz.mediasdk.coverchoose.adapter.CoverTextAdapter
import com.dalveren.sz.mediasdk.coverchoose.mvp.ChooseCoverArtContainerWrapper
import com.dalveren.sz.mediasdk.coverchoose.mvp.ChooseCoverController
import com.dalveren.sz.mediasdk.coverchoose.mvp.ChooseCoverPresenter
import com.dalveren.sz.mediasdk.coverchoose.mvp.ChooseCoverViewModel
import com.dalveren.sz.mediasdk.coverchoose.mvp.CoverAdapterListener
import com.dalveren.sz.mediasdk.coverchoose.mvp.CoverPlayerListener
import com.dalveren.sz.mediasdk.coverchoose.mvp.CoverStickerOpListener
import com.dalveren.sz.mediasdk.coverchoose.mvp.CoverWrapperCallback
import com.dalveren.sz.mediasdk.coverchoose.mvp.setCoverHeight
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchListener
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewMarginUtils
import com.dalveren.sz.mediasdk.text.SSZStickerContainerWrapper
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediauicomponent.widget.SpaceItemDecoration
import com.dalveren.sz.sszplayer.DefaultPlayerConfig
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * Cover choosing page: sets up the cover preview, the thumbnail slider,
 * the text covers and the optional art video player.
 */
class SSZMediaChooseCoverActivity2 : BaseActivity(), NotchListener {
    /**
     * Set in onCreate and cleared in handleFinishState. Every callback reads it with ?.let, so it
     * does nothing while it is null.
     */
    private var coverController: ChooseCoverController? = null

    override fun getJobId(): String {
        // Returns an empty string if the controller, presenter or session info is null, for
        // example after release.
        return coverController?.presenter?.sessionInfo?.jobId ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * add notch listener
         */
        NotchHelper.adaptEnabled = true
        // This activity receives notch updates in onNotchAdapted.
        NotchManager.Holder.INSTANCE.adapt(this, this)

        /**
         * init
         */
        coverController = ChooseCoverController(this)
        coverController?.let {
            Logger2.log("ChooseCoverUI", "onCreate")
            // The content view comes from the controller's binding, so the binding must exist
            // before any of its views are touched below.
            it.activity.setContentView(it.binding().root)
            /**
             * init
             */
            if (!ChooseCoverPresenter(activity = it.activity, view = it)
                    .also { presenter -> it.presenter = presenter }
                    .parseIntent(it.activity.intent, savedInstanceState)
            ) {
                // When parseIntent rejects the intent or saved state, the page closes before any
                // view or player is set up. The controller stays set, so handleFinishState still
                // releases the presenter.
                it.activity.finish()
                return
            }
            /**
             * cover wrapper
             */
            it.stickerWrapper = it.binding().coverStub.run {
                // If the cast gives null, a new ChooseCoverViewModel is built here that shares no
                // state with the others.
                val viewModel: ChooseCoverViewModel = (it.activity as ViewModelStoreOwner?)
                    ?.let { owner -> ViewModelProvider(owner, ChooseCoverViewModel.Factory).get(ChooseCoverViewModel::class.java) }
                    ?: ChooseCoverViewModel()
                // The stub's layout must be chosen before inflate(), and a ViewStub can be
                // inflated only once. The art layout is paired with the art callback set just
                // below.
                layoutResource = if (viewModel.artEnabled) {
                    R.layout.media_sdk_layout_cover_art_text_container
                } else {
                    R.layout.media_sdk_layout_cover_normal_text_container
                }
                // Gives null when the inflated root is not an SSZStickerContainerWrapper, and
                // every later stickerWrapper call is then skipped.
                inflate() as? SSZStickerContainerWrapper
            }
            (it.stickerWrapper as? ChooseCoverArtContainerWrapper)
                ?.setCallback(CoverWrapperCallback(it))
            // Title and description text come from ConfigCenter, not straight from resources.
            it.binding().titleView.text = ConfigCenter.getString(R.string.media_sdk_cover_title)
            it.binding().descView.text = ConfigCenter.getString(R.string.media_sdk_cover_desc2)

            /**
             * listen to click event
             **/
            it.binding().backButton.setOnClickListener { _ -> it.onBackClick() }
            // Both buttons forward to the controller, which owns the click behaviour.
            it.binding().confirmButton.setOnClickListener { _ -> it.onConfirmClick() }

            /**
             * slider cover
             */
            ((it.activity as ViewModelStoreOwner?)
                ?.let { owner -> ViewModelProvider(owner, ChooseCoverViewModel.Factory).get(ChooseCoverViewModel::class.java) }
                ?: ChooseCoverViewModel()).let { model ->
                it.thumbnailAdapter = ThumbnailAdapter(context = it.context, thumbnailCount = model.thumbnailCount, thumbnailWidth = model.thumbnailWidth)
                // The thumbnail strip is horizontal and uses the same count and width as the
                // slider below, so the slider lines up with the strip.
                it.binding().thumbnailRv.run {
                    layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = it.thumbnailAdapter
                }
                it.binding().coverSlider.run {
                    setThumbnailWidth(model.thumbnailWidth)
                    setThumbnailHeight(model.thumbnailHeight)
                    setThumbnailCount(model.thumbnailCount)
                    setDefaultDragPercentage(model.defaultDragPercentage)
                    // The controller's dragListener receives slider drags, and the thumbnail
                    // percentage starts at the model's default.
                    setOnDragListener(it.dragListener)
                }
            }

            /**
             * text cover
             */
            it.binding().textCoverRv.run {
                ((it.activity as ViewModelStoreOwner?)
                    ?.let { owner -> ViewModelProvider(owner, ChooseCoverViewModel.Factory).get(ChooseCoverViewModel::class.java) }
                    ?: ChooseCoverViewModel()).let { model ->
                    val spaceItemDecoration = SpaceItemDecoration()
                    spaceItemDecoration.setSpace(androidx.appcompat.c.n(it.context, 16))
                    spaceItemDecoration.verticalSpacing = androidx.appcompat.c.n(it.context, 12)
                    addItemDecoration(spaceItemDecoration)
                    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                    layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                    // The adapter receives artEnabled, the same flag that chose the sticker
                    // layout, so the list and container agree on art mode.
                    it.textAdapter = CoverTextAdapter((it.context), model.artEnabled).apply {
                        listener = CoverAdapterListener(it)
                    }
                    adapter = it.textAdapter
                }
            }
            // The wrapper gets the same job id that getJobId reports, or null if there is no
            // session.
            it.stickerWrapper?.jobId = it.presenter?.sessionInfo?.jobId
            it.stickerWrapper?.opListener = CoverStickerOpListener(it)

            /**
             * cover preview surface
             */
            ((it.activity as ViewModelStoreOwner?)
                ?.let { owner -> ViewModelProvider(owner, ChooseCoverViewModel.Factory).get(ChooseCoverViewModel::class.java) }
                ?: ChooseCoverViewModel()).let { model ->
                it.stickerWrapper?.run {
                    // Zeroes the delete view's width and height on this page.
                    deleteView.layoutParams.width = 0
                    deleteView.layoutParams.height = 0
                }
                // Posting defers this until after the first layout, so coverContainer.width holds
                // a measured value. By then the activity may already be closing, hence the guard.
                it.binding().svChosenCover.post {
                    if (it.activity.isFinishing || it.activity.isDestroyed) {
                        return@post
                    }
                    val ratioFromH = 9 / 16f
                    // Landscape or square sources use height over width; for 1920x1080 the ratio
                    // is 1080/1920 = 0.5625, giving "w,1:0.5625". Portrait sources always use the
                    // fixed 9/16 = 0.5625.
                    val ratio = if (model.width >= model.height) model.height.toFloat() / model.width else ratioFromH
                    ConstraintSet().run {
                        clone(it.binding().coverContainer)
                        // Sets the player container's height to the cover container's width,
                        // making it square.
                        constrainHeight(it.binding().playerContainer.id, it.binding().coverContainer.width)
                        // Height 0 lets the dimension ratio set on the next line size the surface.
                        constrainHeight(it.binding().svChosenCover.id, 0)
                        setDimensionRatio(it.binding().svChosenCover.id, "w,1:${ratio}")
                        applyTo(it.binding().coverContainer)
                    }
                    // The sticker wrapper is sized from the cover container's height as read right
                    // after the new constraints are applied.
                    it.stickerWrapper?.setCoverHeight(height = it.binding().coverContainer.height)
                }
            }

            /**
             * cover art video player
             */
            ((it.activity as ViewModelStoreOwner?)
                ?.let { owner -> ViewModelProvider(owner, ChooseCoverViewModel.Factory).get(ChooseCoverViewModel::class.java) }
                ?: ChooseCoverViewModel()).let { model ->
                if (model.artEnabled) {
                    it.binding().playerContainer.isVisible = true
                    // Created only when art is enabled. It watches the activity lifecycle and
                    // renders into the player container, which is made visible just before.
                    it.videoPlayer = SSZBusinessVideoPlayer(it.activity, "SSP_MULT/Player_choose_cover").apply {
                        it.activity.lifecycle.addObserver(this)
                        setPlayerContainer(it.binding().playerContainer)
                        setConfig(DefaultPlayerConfig())
                        playerListener = CoverPlayerListener(it)
                        setDataSource(MediaSource(model.videoPath, -28.0f).apply {
                            startPosition = 0
                            mediaType = "video"
                        })
                        // Playback covers the whole clip from 0 to durationMs, muted and without
                        // autoplay. prepare() is called after all settings are in place.
                        setPlayRange(0, model.durationMs)
                        setAutoPlay(false)
                        setMute(true)
                        prepare()
                    }
                    // The presenter gets the player reference, or null when art is off.
                    it.presenter?.videoPlayer = it.videoPlayer
                }
            }
            // All views, adapters and the optional player exist before the presenter is prepared,
            // bound to the surface, started and asked to load covers, in that order.
            it.presenter?.prepare()
            it.presenter?.bindSurface(it.binding().svChosenCover)
            it.presenter?.startPreview()
            it.presenter?.loadCovers()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        coverController?.let {
            Logger2.log("ChooseCoverUI", "onSaveInstanceState")
            // The presenter writes its state here; parseIntent receives this bundle when the
            // activity is recreated.
            it.presenter?.saveState(outState)
        }
    }

    override fun handleFinishState(finishing: Boolean) {
        coverController?.let {
            Logger2.log("ChooseCoverUI", "onDestroy")
            // The presenter and sticker wrapper are released before the references are dropped.
            // Nulling the controller afterwards makes the notch and back callbacks, and getJobId,
            // inert.
            it.presenter?.release()
            it.stickerWrapper?.release()
            it.presenter = null
        }
        coverController = null
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            NotchHelper.adaptEnabled = true
            // Notch adaptation is re-run whenever the window regains focus, so insets are applied
            // again after returning to the page.
            NotchManager.Holder.INSTANCE.refresh(this, this)
        }
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onNotchAdapted(property: NotchProperty) {
        coverController?.let {
            androidx.appcompat.resources.a.b(it.activity, property).let { region ->
                ViewMarginUtils.setTopMargin(region.marginTop, it.binding().topBar)
                ViewMarginUtils.setTopMargin(region.marginTop, it.stickerWrapper)
                it.stickerWrapper?.adaptRegion = region
            }
        }
    }

    override fun onBackPressed() {
        val isHandled = coverController?.let {
            // A visible text editor takes priority: back commits its text and consumes the press.
            val textHandled = it.stickerWrapper?.textEditView?.run {
                if (visibility == View.VISIBLE) {
                    commitText()
                    true
                } else {
                    false
                }
            } ?: false
            // Otherwise the presenter handles back and the press counts as consumed. Only when the
            // controller or presenter is null does the system back run.
            if (!textHandled) it.presenter?.run { handleBack(); true } ?: false else true
        } ?: false
        if (isHandled) return
        super.onBackPressed()
    }

    override fun isBackHandled(): Boolean {
        // Always returns false.
        return false
    }

    override fun processClosePage() {
        // Closing the page only finishes the activity; releases happen later in handleFinishState.
        finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
