/*
 * Builds the cover page's menu: a top bar with cancel and save, a thumbnail strip with a draggable
 * overlay, and add-text and add-sticker buttons, each wired to a listener object holding this
 * view. Labels come from string resources in the constructor. bindViewModel expects a
 * CoverViewModel. It pads the top bar by the adapt region, sizes the thumbnails to the screen,
 * observes visibility and text state with the context as lifecycle owner, and reports two button
 * impressions.
 */
package com.dalveren.sz.mediasdk.coverchoose.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.cover.OverlayThumbnailPreviewView
import com.dalveren.sz.mediasdk.cover.ThumbnailAdapter
import com.dalveren.sz.mediasdk.coverchoose.base.CoverViewModel
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.editpage.BaseEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.menu.BaseMenuContainerView
import com.dalveren.sz.mediasdk.editpage.menu.VisibleStateObserver
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.garena.android.appkit.tools.StringTools

class SSZCoverPageMenuContainerView constructor(
    context: Context,
    attrs: AttributeSet
) : BaseMenuContainerView(context, attrs) {

    @JvmField
    val topBar: ConstraintLayout
    @JvmField
    val cancelButton: ImageView
    @JvmField
    val saveButton: ImageView
    @JvmField
    val thumbnailRecyclerView: RecyclerView
    @JvmField
    val overlayThumbnailPreview: OverlayThumbnailPreviewView
    /**
     * Null until bindViewModel creates an adapter, and replaced by a new one on every bind that
     * gets past the hooks.
     */
    @JvmField
    var thumbnailAdapter: ThumbnailAdapter? = null
    @JvmField
    val addTextLayout: FrameLayout
    @JvmField
    val addStickerLayout: FrameLayout

    /**
     * Inflating with a non-null root attaches the layout to this view. The title and label views
     * are needed only locally, to set their text.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.media_sdk_cover_page_menu_container, this)
        topBar = findViewById(R.id.cl_top_bar)
        cancelButton = findViewById(R.id.cancel_btn)
        saveButton = findViewById(R.id.save_btn)
        val titleText = findViewById<RobotoTextView>(R.id.title_tv)
        thumbnailRecyclerView = findViewById(R.id.thumbnail_frame_rv)
        overlayThumbnailPreview = findViewById(R.id.overlay_thumbnail_view)
        addTextLayout = findViewById(R.id.fl_add_text)
        val addTextText = findViewById<RobotoTextView>(R.id.tv_add_text)
        addStickerLayout = findViewById(R.id.fl_add_sticker)
        val addStickerText = findViewById<RobotoTextView>(R.id.tv_add_sticker)
        addTextText.text = StringTools.getString(R.string.media_sdk_btn_add_text)
        titleText.text = StringTools.getString(R.string.media_sdk_cover_title)
        addStickerText.text = StringTools.getString(R.string.mediasdk_caption_cover_btn_sticker)
        cancelButton.setOnClickListener(CancelClickListener(this))
        saveButton.setOnClickListener(SaveClickListener(this))
        addTextLayout.setOnClickListener(AddTextClickListener(this))
        addStickerLayout.setOnClickListener(AddStickerClickListener(this))
    }

    override fun bindViewModel(viewModel: BaseEditPageViewModel?) {
        if (ShPerfA.perf(arrayOf<Any?>(viewModel), this, perfEntry, false, 12, arrayOf<Class<*>>(BaseEditPageViewModel::class.java), Void.TYPE).on) {
            return
        }
        // The cast throws if a different BaseEditPageViewModel subtype is passed. A null view
        // model passes through, and the safe calls skip its steps.
        val coverViewModel = viewModel as CoverViewModel?
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(coverViewModel), this, perfEntry, false, 11, arrayOf<Class<*>>(CoverViewModel::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(coverViewModel), this, perfEntry, false, 11, arrayOf<Class<*>>(CoverViewModel::class.java), Void.TYPE)
            return
        }
        applyAdaptRegionMargin()
        if (!ShPerfA.perf(arrayOfNulls<Any>(0), this, perfEntry, false, 9, arrayOf<Class<*>>(), Void.TYPE).on) {
            // The count falls back to 12 when there is no view model or no count. Each item gets
            // an equal share of the screen width minus a dp2px(context, 16) inset on each side: on
            // a 1080-pixel screen with an inset of 48, that is (1080-96)/12 = 82 pixels per item.
            val thumbnailCount = (getViewModel() as CoverViewModel?)?.thumbnailCount ?: 12
            val itemWidth = (DimenUtils.getScreenWidth(context) - DimenUtils.dp2px(context, 16) * 2) / thumbnailCount
            val itemHeight = DimenUtils.dp2px(context, 52)
            val adapter = ThumbnailAdapter(context, thumbnailCount, itemWidth)
            thumbnailRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            thumbnailRecyclerView.adapter = adapter
            thumbnailAdapter = adapter
            // The overlay gets the same item width, height and count as the adapter.
            overlayThumbnailPreview.setThumbnailWidth(itemWidth)
            overlayThumbnailPreview.setThumbnailHeight(itemHeight)
            overlayThumbnailPreview.setThumbnailCount(thumbnailCount)
            val overlayThumbnailPreviewView = overlayThumbnailPreview
            val viewModelCover = getViewModel() as CoverViewModel?
            overlayThumbnailPreviewView.setDefaultDragPercentage(viewModelCover?.dragPercentage ?: 0f)
            overlayThumbnailPreview.setOnDragListener(OverlayDragListener(this))
        }
        if (!ShPerfA.perf(arrayOfNulls<Any>(0), this, BaseMenuContainerView.perfEntry, false, 9, arrayOf<Class<*>>(), Void.TYPE).on) {
            // context is cast to LifecycleOwner unchecked here and for the text-state observer, so
            // a host that is not one throws ClassCastException.
            menuViewModel?.visibleState?.observe(context as LifecycleOwner, VisibleStateObserver(this))
        }
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOfNulls<Any>(0), this, perfEntry, false, 8, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOfNulls<Any>(0), this, perfEntry, false, 8, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            val viewModelCover2 = getViewModel() as CoverViewModel?
            viewModelCover2?.textStateLiveData?.observe(context as LifecycleOwner, TextStateObserver(this))
        }
        // Both impressions are reported on every bind that reaches this point with a non-null view
        // model.
        coverViewModel?.reportButtonImpression("add_text")
        coverViewModel?.reportButtonImpression("add_sticker")
    }

    /**
     * Moves the top bar down by the adapt region's marginTop. A missing region, or a margin of 0
     * or less, leaves the current margin as it is.
     */
    fun applyAdaptRegionMargin() {
        if (ShPerfA.perf(arrayOfNulls<Any>(0), this, perfEntry, false, 6, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }
        val adaptRegion: AdaptRegion? = getAdaptRegion()
        if (adaptRegion != null && adaptRegion.marginTop > 0) {
            val params = topBar.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.topMargin = adaptRegion.marginTop
            }
            // Setting layoutParams again requests a layout, so the new margin takes effect.
            topBar.layoutParams = params
        }
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
