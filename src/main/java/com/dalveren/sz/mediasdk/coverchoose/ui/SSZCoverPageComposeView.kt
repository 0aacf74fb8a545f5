/*
 * Hosts the cover-choosing edit page. It inflates the page, hands its menu, panel and player
 * containers to the base compose view, and keeps the cover image, player root and recommend area
 * for later use. When a CoverViewModel is set, the cover LiveData and the sticker-region and
 * adapt-region callbacks are routed to helper objects that hold this view. updateStickerLayout
 * needs all four size fields to be positive. It fits a sticker container to the media's aspect
 * ratio inside the UI area, then updates the recommend area and posts a panel layout.
 */
package com.dalveren.sz.mediasdk.coverchoose.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.coverchoose.base.CoverViewModel
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.editpage.BaseEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.SSZBasePageComposeView
import com.dalveren.sz.mediasdk.editpage.menu.BaseMenuContainerView
import com.dalveren.sz.mediasdk.editpage.panel.SSZBasePanelContainerView
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerEditView
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.text.SSZRecommendAreaView
import com.dalveren.app.asm.fix.glide.GlideImageFix

/**
 * The generic arguments fix the types the base class works with, which is why
 * getPanelContainerView() here exposes the cover panel's stickerEditView.
 */
class SSZCoverPageComposeView constructor(
    context: Context,
    attrs: AttributeSet
) : SSZBasePageComposeView<SSZCoverPagePanelContainerView, SSZCoverPageMenuContainerView, CoverViewModel>(context, attrs) {

    /**
     * The UI size and the media size below all start at 0, and updateStickerLayout does nothing
     * while any of the four is 0 or less.
     */
    @JvmField
    var uiWidth: Int = 0
    @JvmField
    var uiHeight: Int = 0
    @JvmField
    var mediaWidth: Int = 0
    @JvmField
    var mediaHeight: Int = 0
    @JvmField
    val lastCoverView: ImageView
    @JvmField
    val playerContainerRoot: FrameLayout
    @JvmField
    val recommendArea: SSZRecommendAreaView

    /**
     * Registers with the default EventBus, then inflates with attachToRoot true so the
     * findViewById lookups below resolve to the new children. The vals have no initializer, so
     * they must be assigned here.
     */
    init {
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        LayoutInflater.from(context).inflate(R.layout.media_sdk_cover_page_compose_view, this, true)
        setMenuContainer(findViewById<SSZCoverPageMenuContainerView>(R.id.menu_container))
        setPanelContainerView(findViewById<SSZCoverPagePanelContainerView>(R.id.cover_page_panel_container))
        setVideoContainer(findViewById<FrameLayout>(R.id.player_container))
        lastCoverView = findViewById(R.id.iv_last_cover)
        playerContainerRoot = findViewById(R.id.player_container_root)
        recommendArea = findViewById(R.id.recommend_area)
        // Posting defers PostLayoutRunnable to the view's message queue, so it runs after the
        // constructor has returned.
        playerContainerRoot.post(PostLayoutRunnable(this))
    }

    /**
     * Returns early if either perf hook handles the call. Otherwise the panel's click listeners
     * are bound even when viewModel is null, because only the later steps use safe calls.
     */
    override fun onViewModelSet(viewModel: CoverViewModel?) {
        if (ShPerfA.perf(arrayOf<Any?>(viewModel), this, perfEntry, false, 15, arrayOf<Class<*>>(BaseEditPageViewModel::class.java), Void.TYPE).on) {
            return
        }
        val coverViewModel = viewModel
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(coverViewModel), this, perfEntry, false, 14, arrayOf<Class<*>>(CoverViewModel::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(coverViewModel), this, perfEntry, false, 14, arrayOf<Class<*>>(CoverViewModel::class.java), Void.TYPE)
            return
        }
        getPanelContainerView().bindClickListener()
        val context = context
        // The cover LiveData is observed only when the context is a LifecycleOwner, but both
        // callbacks below are installed either way.
        val lifecycleOwner = context as? LifecycleOwner
        if (lifecycleOwner != null) {
            coverViewModel?.coverLiveData?.observe(lifecycleOwner, CoverImageObserver(this))
        }
        coverViewModel?.stickerRegionCallback = StickerRegionCallback(this)
        coverViewModel?.adaptRegionCallback = AdaptRegionCallback(this)
    }

    fun updateStickerLayout() {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(arrayOfNulls<Any>(0), this, entry, false, 16, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) {
            return
        }
        // Nothing is laid out until all four sizes are positive, which also keeps both divisions
        // by a height below off zero.
        if (this.mediaWidth <= 0 || this.mediaHeight <= 0 || this.uiWidth <= 0 || this.uiHeight <= 0) {
            return
        }

        // The player root's top margin, or 0 when its layout params carry no margins.
        var topMargin = 0
        if (this.playerContainerRoot.layoutParams as? ViewGroup.MarginLayoutParams != null) {
            topMargin = (this.playerContainerRoot.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        }

        // Shift the sticker edit view down by the player container's top margin
        val panelContainer = getPanelContainerView()
        if (ShPerfC.checkNotNull(SSZCoverPagePanelContainerView.perfEntry) && ShPerfC.on(arrayOf<Any?>(topMargin), panelContainer, SSZCoverPagePanelContainerView.perfEntry, false, 11, arrayOf<Class<*>>(Int::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(topMargin), panelContainer, SSZCoverPagePanelContainerView.perfEntry, false, 11, arrayOf<Class<*>>(Int::class.java), Void.TYPE)
        } else {
            val stickerParams = panelContainer.stickerEditView.layoutParams as? ViewGroup.MarginLayoutParams
            if (stickerParams != null) {
                stickerParams.topMargin += topMargin
                panelContainer.stickerEditView.layoutParams = stickerParams
            }
        }

        val stickerPanelContainer = getPanelContainerView()
        val panelEntry = SSZCoverPagePanelContainerView.perfEntry
        if (panelEntry == null || !(ShPerfB.perf(arrayOf<Any?>(mediaWidth, mediaHeight, uiWidth, uiHeight), stickerPanelContainer, panelEntry, false, 10, arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java), Void.TYPE)[0] as Boolean)) {
            val stickerEditView = stickerPanelContainer.stickerEditView
            val region: AdaptRegion? = (stickerPanelContainer.viewModel as CoverViewModel?)?.adaptRegion
            if (ShPerfC.checkNotNull(StickerEditView.perfEntry) && ShPerfC.on(arrayOf<Any?>(mediaWidth, mediaHeight, uiWidth, uiHeight, region), stickerEditView, StickerEditView.perfEntry, false, 119, arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java, AdaptRegion::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(mediaWidth, mediaHeight, uiWidth, uiHeight, region), stickerEditView, StickerEditView.perfEntry, false, 119, arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java, AdaptRegion::class.java), Void.TYPE)
            } else {
                stickerEditView.adaptRegion = region
                stickerEditView.uiWidth = this@SSZCoverPageComposeView.uiWidth
                stickerEditView.uiHeight = this@SSZCoverPageComposeView.uiHeight
                // Fit the media into the UI area, keeping its aspect ratio
                val mediaRatio = mediaWidth * 1.0f / mediaHeight
                val uiWidthF = uiWidth.toFloat()
                val uiHeightF = uiHeight.toFloat()
                var containerTop = 0
                val containerLeft: Int
                val containerWidth: Int
                val containerHeight: Int
                // Media wider than the UI area gets the full UI width, a scaled height centred
                // vertically, and a left offset centred on the screen width. Example: 1920x1080
                // media (ratio about 1.78) in a 900x1200 UI gives height 506 and top (1200-506)/2
                // = 347; on a 1080-pixel screen, left is 90.
                if (mediaRatio > 1.0f * uiWidthF / uiHeightF) {
                    containerHeight = (uiWidthF / mediaRatio).toInt()
                    containerTop = (uiHeight - containerHeight) / 2
                    containerLeft = (DimenUtils.getScreenWidth(stickerEditView.context) - uiWidth) / 2
                    containerWidth = uiWidth
                } else {
                    containerWidth = (uiHeightF * mediaRatio).toInt()
                    containerLeft = (uiWidth - containerWidth) / 2
                    containerHeight = uiHeight
                }
                val containerParams = stickerEditView.stickerContainer.layoutParams as FrameLayout.LayoutParams
                containerParams.width = containerWidth
                containerParams.height = containerHeight
                containerParams.leftMargin = containerLeft
                containerParams.topMargin = containerTop
                // halfUiWidth and halfUiHeight receive the container's left and top offsets.
                stickerEditView.halfUiWidth = containerLeft
                stickerEditView.halfUiHeight = containerTop
                stickerEditView.containerWidth = containerWidth
                stickerEditView.containerHeight = containerHeight
                // The params are reassigned only after all four fields change, so the container
                // takes the new size and margins before the line view and the stickers refresh.
                stickerEditView.stickerContainer.layoutParams = containerParams
                stickerEditView.mediaPickEditLineView.updateSize(uiWidth, uiHeight)
                stickerEditView.refreshStickerViews()
                MediaLogger.log("SSZStickerEditView", "addStickerView : width = ${stickerEditView.width} ; height = ${stickerEditView.height}")
            }
        }
        // This runs whether or not the panel hook handled the sizing, so the recommend area gets
        // the media size whenever the size guard passes.
        this.recommendArea.updateVideoSize(this.mediaWidth, this.mediaHeight)
        postPanelLayout()
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * When GlideImageFix.interceptSetImageBitmap returns true, the bitmap is not set here.
         * Otherwise it goes straight to setImageBitmap.
         */
        @JvmStatic
        fun setCoverBitmap(view: ImageView, bitmap: Bitmap?) {
            val entry = perfEntry
            if (entry != null && (ShPerfB.perf(arrayOf<Any?>(view, bitmap), null, entry, true, 569791, arrayOf<Class<*>>(ImageView::class.java, Bitmap::class.java), Void.TYPE)[0] as Boolean)) {
                return
            }
            if (GlideImageFix.interceptSetImageBitmap(bitmap, view)) {
                return
            }
            view.setImageBitmap(bitmap)
        }
    }
}
