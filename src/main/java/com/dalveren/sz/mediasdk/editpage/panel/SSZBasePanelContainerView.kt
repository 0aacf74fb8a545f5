/*
 * Hosts the sticker and text editing layer that sits over a media edit page and relays that
 * layer's callbacks to the page view model and to a PanelCallback. Setting viewModel pushes job
 * and business identity into the StickerEditView and can start observing view model state.
 * updateLayoutSize sizes the sticker container to the video aspect ratio and records the result in
 * ComposeEntityStore. Panel entry points and EventBus events open editors, and onPanelConfirm
 * closes whichever editor is showing in a fixed priority order. Most methods first call a ShPerf
 * gate with perfEntry and return early when it reports the call handled; the view registers on
 * EventBus at construction and only release unregisters it.
 */
package com.dalveren.sz.mediasdk.editpage.panel

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.appsflyer.internal.interfaces.IAFz3z
import com.garena.android.appkit.tools.StringTools
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediasdk.coverchoose.ui.SSZCoverPagePanelContainerView
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.editpage.BaseEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.ComposeEntityStore
import com.dalveren.sz.mediasdk.editpage.panel.sticker.SSZStickerViewModel
import com.dalveren.sz.mediasdk.editpage.panel.sticker.ShowStickerRunnable
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerEditView
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerLayoutTask
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerViewCallback
import com.dalveren.sz.mediasdk.effecttext.data.TextEditConfigManager
import com.dalveren.sz.mediasdk.event.MediaArtActionEvent
import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardEvent
import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardTransYEvent
import com.dalveren.sz.mediasdk.event.SSZMediaResourceLoadEvent
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.text.ArtTextStyleFragment
import com.dalveren.sz.mediasdk.text.SSZArtTextEditView
import com.dalveren.sz.mediasdk.text.SSZStickerContainerWrapper
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.MediaPickLayerMsg
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.mediasdk.util.DeviceUtils
import com.dalveren.sz.mediasdk.widget.SSZDisableMultiFingerView
import com.dalveren.sz.player.business.BaseBusinessVideoPlayer
import com.dalveren.sz.player.singlton.PlayerInstanceHolder
import com.dalveren.sz.sspplayer.multiple.SSPMultiVideoView
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.videorecorder.videoengine.renderable.CrossPlatformRenderableCallback
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformExtraInfo
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformRenderable
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Generic over the page view model type so subclasses get a typed viewModel. It implements
 * StickerViewCallback, so the StickerEditView created in init calls back into this class for
 * sticker, menu, renderable and preview-bitmap events. In the ShPerfB form a gate returns early
 * when element 0 of the result array is true, and value-returning methods then return element 1.
 * The ShPerfC form calls on first and only then perf, and the ShPerfA form returns early when the
 * result's on flag is set.
 */
open class SSZBasePanelContainerView<VM : BaseEditPageViewModel>(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet), StickerViewCallback {
    /**
     * Receives text sticker updates, sticker entity changes, renderable binding and panel
     * visibility changes; while it is null those notifications are dropped.
     */
    var panelCallback: PanelCallback? = null
    /**
     * Recomputed from the view model's businessId every time viewModel is assigned, and copied
     * into stickerEditView; showTextPanel uses it to choose the art-text editor or the plain text
     * editor.
     */
    var enableArtText = false
    /**
     * Starts false, so init always passes false to the StickerEditView; only setMultiPhotoEdit
     * changes both this field and the edit view.
     */
    private var multiPhotoEdit = false

    /**
     * Assigning a view model drives the edit layer's setup, so it should happen once the view is
     * attached to a LifecycleOwner context, because observeViewModelStates casts the context.
     */
    var viewModel: VM? = null
        set(value) {
            // ShPerfB gate: when perfEntry is set and element 0 of the result is true, the
            // assignment is skipped entirely and field keeps its old value.
            if (perfEntry != null && ShPerfB.perf(arrayOf<Any?>(value), this, perfEntry, false, 64, arrayOf(BaseEditPageViewModel::class.java), Void.TYPE)[0] as Boolean) {
                return
            }
            // The field is stored before updateBusinessInfo runs, because that method reads
            // viewModel rather than the new value passed in.
            field = value
            updateBusinessInfo()
            // needListenState must be set before viewModel is assigned to prevent observing; each
            // further assignment with the flag on adds another pair of observers.
            if (needListenState) {
                observeViewModelStates()
            }
            // A null view model passes a null businessId, and DeviceUtils then decides the flag
            // for that case.
            enableArtText = DeviceUtils.isArtTextEnabled(viewModel?.businessId)
            MediaLogger.info("SSZBasePanelContainerView", "enableArtText:$enableArtText")
            stickerEditView.enableArtText = enableArtText
            stickerEditView.jobId = value?.jobId
        }

    /**
     * Added after stickerEditView, so in FrameLayout order it draws on top of the sticker layer;
     * it starts GONE and showTextPanel hides it again.
     */
    val auxiliaryClickView: SSZDisableMultiFingerView = SSZDisableMultiFingerView(context)
    /**
     * Read only inside the viewModel setter, so changing it later has no effect on an already
     * assigned view model.
     */
    var needListenState: Boolean = true

    /**
     * Created in init with this view as its StickerViewCallback; nearly every panel operation
     * delegates to it.
     */
    val stickerEditView: StickerEditView

    init {
        // Registering during construction means handleArtAction and onArtTextKeyboardEvent can
        // fire as soon as the view exists; release is the only place that unregisters it.
        EventBus.getDefault().register(this)
        auxiliaryClickView.visibility = View.GONE
        stickerEditView = StickerEditView(context, this)
        stickerEditView.setMultiPhotoEdit(multiPhotoEdit)
        // INVISIBLE rather than GONE keeps the edit view in layout so its container can be
        // measured and sized before any sticker is shown.
        stickerEditView.visibility = View.INVISIBLE
        addView(stickerEditView)
        addView(auxiliaryClickView)
        // Runs at the end of construction, before a subclass's own property initializers, so
        // overrides must not rely on subclass fields being set.
        onInitView()
    }

    /**
     * Observes visibleState and stickerGifState with the context as owner; the cast throws if the
     * context is not a LifecycleOwner.
     */
    open fun observeViewModelStates() {
        if (ShPerfA.perf(arrayOf(), this, perfEntry, false, 33, arrayOf(), Void.TYPE).on) {
            return
        }
        viewModel?.visibleState?.observe((context as LifecycleOwner), VisibleStateObserver(this))
        viewModel?.stickerGifState?.observe((context as LifecycleOwner), StickerGifStateObserver(this))
    }

    /**
     * Copies jobId, businessId, pageName and subPageName into the sticker view model; with a null
     * viewModel nothing is copied.
     */
    private fun updateBusinessInfo() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 59, arrayOf(), Void.TYPE)) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 59, arrayOf(), Void.TYPE)
            return
        }
        viewModel?.let {
            MediaLogger.info(
                "SSZBasePanelContainerView",
                "jobId = ${it.jobId};businessId=${it.businessId};subPageName= ${it.subPageName}"
            )
            val editView = stickerEditView
            val jobId = it.jobId
            val businessId = it.businessId
            val pageName = it.pageName
            val subPageName = it.subPageName
            // A second gate targets StickerEditView.perfEntry for the edit view's own setter; when
            // it handles the call, the four fields below are not assigned directly.
            if (ShPerfC.checkNotNull(StickerEditView.perfEntry) && ShPerfC.on(arrayOf(jobId, businessId, pageName, subPageName), editView, StickerEditView.perfEntry, false, 86, arrayOf(String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf(jobId, businessId, pageName, subPageName), editView, StickerEditView.perfEntry, false, 86, arrayOf(String::class.java, String::class.java, String::class.java, String::class.java), Void.TYPE)
            } else {
                editView.stickerViewModel.jobId = jobId
                editView.stickerViewModel.businessId = businessId
                editView.stickerViewModel.subPageName = subPageName
                editView.stickerViewModel.pageName = pageName
                MediaLogger.info(
                    "SSZStickerEditView",
                    "setBaseBusinessInfo : jobId = $jobId ; businessId = $businessId; subPageName = $subPageName;"
                )
            }
        }
    }

    fun onMediaResourceLoaded(event: SSZMediaResourceLoadEvent) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(event), this, perfEntry, false, 44, arrayOf(SSZMediaResourceLoadEvent::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf(event), this, perfEntry, false, 44, arrayOf(SSZMediaResourceLoadEvent::class.java), Void.TYPE)
            return
        }
        stickerEditView.onMediaResourceLoaded(event)
    }

    /**
     * offsetVisible is the current play position; both offsets also become the range of the art
     * duration setting view if that view exists.
     */
    open fun updateStickerDuration(offsetVisible: Long, offsetGone: Long) {
        if (ShPerfA.perf(arrayOf(offsetVisible, offsetGone), this, perfEntry, false, 42, arrayOf(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType), Void.TYPE).on) {
            return
        }
        stickerEditView.updatePlayPosition(offsetVisible)
        val editView = stickerEditView
        // The inner gate uses StickerEditView.perfEntry, so the progress range update can be
        // handled separately from updatePlayPosition above.
        if (!ShPerfA.perf(arrayOf(offsetVisible, offsetGone), editView, StickerEditView.perfEntry, false, 63, arrayOf(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType), Void.TYPE).on) {
            val view = editView.artDurationSettingView
            view?.setProgressRange(offsetVisible, offsetGone, false)
        }
    }

    /**
     * Must be called when the panel is torn down; otherwise EventBus keeps a reference to this
     * view and keeps delivering events to it.
     */
    open fun release() {
        if (perfEntry != null && ShPerfB.perf(arrayOf(), this, perfEntry, false, 55, arrayOf(), Void.TYPE)[0] as Boolean) {
            return
        }
        stickerEditView.release()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Scales the sticker container about its pivot and, for a positive topMargin, scales the
     * margin too; for example topMargin 100 at scale 0.8 gives a margin of 80 px.
     */
    fun updateStickerScale(scale: Float, topMargin: Int) {
        if (ShPerfA.perf(arrayOf(scale, topMargin), this, perfEntry, false, 57, arrayOf(Float::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE).on) {
            return
        }
        val editView = stickerEditView
        if (!ShPerfA.perf(arrayOf(scale, topMargin), editView, StickerEditView.perfEntry, false, 84, arrayOf(Float::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE).on) {
            editView.stickerContainer.scaleX = scale
            editView.stickerContainer.scaleY = scale
            // A zero or negative topMargin leaves the existing layout margin and the tooltip
            // untouched.
            if (topMargin > 0) {
                val params = editView.stickerContainer.layoutParams as FrameLayout.LayoutParams
                params.topMargin = (topMargin * scale).toInt()
                editView.stickerContainer.layoutParams = params
                val tooltipView = editView.stickerTooltipView
                // A visible tooltip is repositioned onto its current sticker, because the
                // container it points into has just moved.
                if (tooltipView != null && tooltipView.visibility == View.VISIBLE && tooltipView.curStickerVm != null) {
                    tooltipView.showAtSticker(tooltipView.curStickerVm)
                }
            }
        }
    }

    /**
     * Opens the art text editor. If the job already holds a plain text sticker, the existing
     * editor is reopened; otherwise a new art text is added. The vm argument is not read on this
     * path.
     */
    fun showEditPanel(vm: StickerVm?, actionType: String) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(vm, actionType), this, perfEntry, false, 65, arrayOf(StickerVm::class.java, String::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf(vm, actionType), this, perfEntry, false, 65, arrayOf(StickerVm::class.java, String::class.java), Void.TYPE)
            return
        }
        viewModel?.let { pageViewModel ->
            pageViewModel.hideMenuContainer()
            stickerEditView.jobId = pageViewModel.jobId
            stickerEditView.resetArtTextEdit()
            stickerEditView.visibility = View.VISIBLE
            var textEdit: TextEditInfo? = null
            // The compose entity for the job is the saved state; any null link in the chain counts
            // as no existing text sticker.
            val entity = ComposeEntityStore.getInstance().getComposeEntity(pageViewModel.jobId)
            val mediaRenderEntity = entity?.mediaRenderEntity
            val stickerCompressEntityList = mediaRenderEntity?.stickerCompressEntityList
            if (entity != null && mediaRenderEntity != null && stickerCompressEntityList != null) {
                // Keeps the last matching entry: a text sticker that is neither a hashtag nor a
                // compose art text.
                for (item in stickerCompressEntityList) {
                    if (item.stickerVm is TextEditInfo
                        && item.stickerVm.minorType != StickerType.HashTag.code
                        && !(item.stickerVm as TextEditInfo).isComposeArtText) {
                        textEdit = item.stickerVm as TextEditInfo
                    }
                }
            }
            // Reopens the existing editor only when the view model exists and reports no
            // multi-file export, and only outside the cover page subclass; a null viewModel makes
            // the comparison false and falls through to adding a new text.
            if (textEdit != null && viewModel?.shouldExportMultipleMediaFilesV2() == false && this !is SSZCoverPagePanelContainerView) {
                stickerEditView.showArtTextEditor(null)
                return
            }

            // A fresh TextEditInfo is filled with art-text defaults before being added with source
            // "edit_page".
            val textEditInfo = TextEditInfo()
            TextEditConfigManager.initArtTextInfo(textEditInfo)
            stickerEditView.addArtText(textEditInfo, actionType, "edit_page")
        }
    }

    /**
     * Opens the plain text editor for vm, or for a new text when vm is not a TextEditInfo, and
     * locks sticker touches while editing.
     */
    fun showEditTextView(vm: StickerVm?, actionType: String) {
        if (perfEntry != null && ShPerfB.perf(arrayOf(vm, actionType), this, perfEntry, false, 67, arrayOf(StickerVm::class.java, String::class.java), Void.TYPE)[0] as Boolean) {
            return
        }
        viewModel?.let { pageViewModel ->
            if (vm != null && vm.minorType == StickerType.HashTag.code && vm is TextEditInfo) {
                vm.hashtagModel.actionType = actionType
            }
            pageViewModel.hideMenuContainer()
            stickerEditView.jobId = pageViewModel.jobId
            stickerEditView.hidePickColor = false
            // Editing mode is set before showTextEditView so the edit view opens in text editing
            // state.
            stickerEditView.setTextEditing(true)
            val textEdit = vm as? TextEditInfo
            stickerEditView.showTextEditView(textEdit, pageViewModel.pageIndex)
            stickerEditView.setVisibility(View.VISIBLE)
            // Sticker touch, operate views and container interception are switched so that touches
            // go to the text editor and not to stickers underneath.
            stickerEditView.setStickerTouchEnabled(false)
            stickerEditView.setOperateViewVisible(false)
            stickerEditView.container.setForceIntercept(true)
        }
        MediaLogger.info("SSZBasePanelContainerView", "showEditTextView: vm=$vm")
    }

    /**
     * Opens the sticker selector unless the sticker limit is reached, in which case only a toast
     * is shown.
     */
    fun showStickerPanel() {
        if (ShPerfA.perf(arrayOf(), this, perfEntry, false, 69, arrayOf(), Void.TYPE).on) {
            return
        }
        if (stickerEditView.isStickerLimitReached()) {
            ToastUtils.showResToast(context, R.string.media_sdk_toast_stickers_limit)
            return
        }
        viewModel?.hideMenuContainer()
        // The cast requires the context to be a FragmentActivity, because the selector is shown
        // through its supportFragmentManager.
        stickerEditView.showStickerSelector((context as FragmentActivity).supportFragmentManager)
        stickerEditView.visibility = View.VISIBLE
    }

    /**
     * Adds a new text. At the text limit it shows a toast whose wording depends on whether the
     * view model reports multi-file (photo) export, and stops.
     */
    fun showTextPanel() {
        if (perfEntry != null && ShPerfB.perf(arrayOf(), this, perfEntry, false, 70, arrayOf(), Void.TYPE)[0] as Boolean) {
            return
        }
        if (stickerEditView.isTextLimitReached()) {
            if (viewModel?.shouldExportMultipleMediaFilesV2 == true) {
                ToastUtils.showToast(context, StringTools.getString(R.string.media_sdk_toast_max_texts_photo, stickerEditView.maxCountLimit))
            } else {
                ToastUtils.showToast(context, StringTools.getString(R.string.media_sdk_toast_max_texts_video, stickerEditView.maxCountLimit))
            }
            return
        }
        // The auxiliary click view is hidden before the editor opens.
        auxiliaryClickView.visibility = View.GONE
        val textEditInfo = TextEditInfo()
        MediaLogger.info("SSZBasePanelContainerView", "showTextPanel enableArtText:$enableArtText")
        // Art text goes through showEditPanel with action "add"; plain text is initialised by
        // initTextInfo with false and goes through showEditTextView.
        if (enableArtText) {
            TextEditConfigManager.initArtTextInfo(textEditInfo)
            showEditPanel(textEditInfo, "add")
        } else {
            TextEditConfigManager.initTextInfo(textEditInfo, false)
            showEditTextView(textEditInfo, "add")
        }
    }

    /**
     * Moves the sticker container and the media pick edit line together so they stay aligned.
     */
    fun setStickerTranslationY(value: Float) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(value), this, perfEntry, false, 74, arrayOf(Float::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf(value), this, perfEntry, false, 74, arrayOf(Float::class.javaPrimitiveType), Void.TYPE)
            return
        }
        val editView = stickerEditView
        if (ShPerfC.checkNotNull(StickerEditView.perfEntry) && ShPerfC.on(arrayOf(value), editView, StickerEditView.perfEntry, false, 110, arrayOf(Float::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf(value), editView, StickerEditView.perfEntry, false, 110, arrayOf(Float::class.javaPrimitiveType), Void.TYPE)
            return
        }
        // Both translations take the same value; setMediaPickEditLineTranslationY moves only the
        // line.
        editView.stickerContainer.translationY = value
        editView.mediaPickEditLineView.translationY = value
    }

    /**
     * Moves only the media pick edit line; the sticker container keeps its translation.
     */
    fun setMediaPickEditLineTranslationY(value: Float) {
        if (ShPerfA.perf(arrayOf(value), this, perfEntry, false, 75, arrayOf(Float::class.javaPrimitiveType), Void.TYPE).on) {
            return
        }
        val editView = stickerEditView
        if (!ShPerfA.perf(arrayOf(value), editView, StickerEditView.perfEntry, false, 111, arrayOf(Float::class.javaPrimitiveType), Void.TYPE).on) {
            editView.mediaPickEditLineView.translationY = value
        }
    }

    /**
     * Fits the sticker container to the video aspect ratio inside the view model's adapt region,
     * less statusHeight, then stores the layout in ComposeEntityStore under the sticker job id.
     */
    fun updateLayoutSize(videoWidth: Int, videoHeight: Int, statusHeight: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(videoWidth, videoHeight, statusHeight), this, perfEntry, false, 77, arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf(videoWidth, videoHeight, statusHeight), this, perfEntry, false, 77, arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        val editView = stickerEditView
        // With no adapt region the container sizes are left untouched, but adaptRegion is still
        // set to null and refreshStickerLayout still runs.
        val adaptRegion = viewModel?.adaptRegion
        if (StickerEditView.perfEntry == null || !(ShPerfB.perf(arrayOf(videoWidth, videoHeight, adaptRegion, statusHeight), editView, StickerEditView.perfEntry, false, 118, arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, AdaptRegion::class.java, Int::class.javaPrimitiveType), Void.TYPE)[0] as Boolean)) {
            editView.adaptRegion = adaptRegion
            if (adaptRegion != null) {
                val uiWidth = adaptRegion.uiWidth
                // The status bar height comes off the usable height, so the whole fit uses this
                // reduced height.
                val uiHeight = adaptRegion.uiHeight - statusHeight
                editView.uiWidth = uiWidth
                editView.uiHeight = uiHeight
                // Float division, so a videoHeight of 0 with a positive width gives an infinite
                // ratio and the first branch then yields a container height of 0.
                val videoRatio = videoWidth * 1.0f / videoHeight
                val containerWidth: Int
                val containerHeight: Int
                val leftMargin: Int
                val topMargin: Int
                // Fit the sticker container inside the UI area keeping the video ratio
                if (videoRatio > 1.0f * uiWidth / uiHeight) {
                    // Wider than the UI area: full width, height reduced. Example uiWidth 1080,
                    // uiHeight 1800, video 1920x1080: ratio 1.778 > 0.6, height 1080/1.778 = 607,
                    // topMargin (1800-607)/2 = 596.
                    containerHeight = (uiWidth / videoRatio).toInt()
                    topMargin = (uiHeight - containerHeight) / 2
                    // This left margin centres uiWidth within the full screen width, not within
                    // the UI area.
                    leftMargin = (DimenUtils.getScreenWidth(editView.context) - uiWidth) / 2
                    containerWidth = uiWidth
                } else {
                    // Taller than the UI area: full height, width reduced. Example uiWidth 1080,
                    // uiHeight 1800, video 720x1280: ratio 0.5625, width 1800*0.5625 = 1012,
                    // leftMargin (1080-1012)/2 = 34, topMargin 0.
                    containerWidth = (uiHeight * videoRatio).toInt()
                    leftMargin = (uiWidth - containerWidth) / 2
                    topMargin = 0
                    containerHeight = uiHeight
                }
                val params = editView.stickerContainer.layoutParams as FrameLayout.LayoutParams
                params.width = containerWidth
                params.height = containerHeight
                params.leftMargin = leftMargin
                params.topMargin = topMargin
                // The margins are stored as halfUiWidth and halfUiHeight on the edit view, next to
                // the container size, so the edit view knows the container offset and size.
                editView.halfUiWidth = leftMargin
                editView.halfUiHeight = topMargin
                editView.containerWidth = containerWidth
                editView.containerHeight = containerHeight
                editView.stickerContainer.layoutParams = params
                editView.mediaPickEditLineView.updateSize(uiWidth, uiHeight)
                val stickerViewModel = editView.stickerViewModel
                // The sticker view model's gate can replace the whole store update; otherwise a
                // MediaPickLayerMsg is built from the six values.
                if (!ShPerfA.perf(arrayOf(containerWidth, containerHeight, leftMargin, topMargin, uiWidth, uiHeight), stickerViewModel, SSZStickerViewModel.perfEntry, false, 102, arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE).on) {
                    val layerMsg = MediaPickLayerMsg(containerWidth, containerHeight, leftMargin, topMargin, uiWidth, uiHeight)
                    MediaLogger.info("SSZStickerViewModel", "updateStickerRelatedUIInfo : containerWidth  = $containerWidth ; containerHeight = $containerHeight")
                    val composeEntityStore = ComposeEntityStore.getInstance()
                    val jobId = stickerViewModel.jobId
                    if (!ShPerfA.perf(arrayOf(jobId, layerMsg), composeEntityStore, ComposeEntityStore.perfEntry, false, 36, arrayOf(String::class.java, MediaPickLayerMsg::class.java), Void.TYPE).on) {
                        // Keyed by job id, so a later layout for the same job replaces the earlier
                        // entry.
                        composeEntityStore.layerMsgMap.put(jobId, layerMsg)
                    }
                }
            }
            // Runs whenever the edit view's own gate does not handle the call, including when
            // there is no adapt region.
            editView.refreshStickerLayout()
            MediaLogger.info("SSZStickerEditView", "addStickerView : width = $videoWidth ; height = $videoHeight")
        }
        MediaLogger.info("SSZBasePanelContainerView", "updateLayoutSize: width = $videoWidth;height = $videoHeight ")
    }

    /**
     * Showing is posted to the sticker's own view, so it runs after that view's pending layout; a
     * null vm or null stickerView does nothing.
     */
    override fun addSticker(vm: StickerVm?) {
        if (ShPerfA.perf(arrayOf(vm), this, perfEntry, false, 54, arrayOf(StickerVm::class.java), Void.TYPE).on) {
            return
        }
        val editView = stickerEditView
        if ((StickerEditView.perfEntry == null || !(ShPerfB.perf(arrayOf(vm), editView, StickerEditView.perfEntry, false, 70, arrayOf(StickerVm::class.java), Void.TYPE)[0] as Boolean)) && vm != null) {
            vm.stickerView?.post(ShowStickerRunnable(editView, vm))
        }
    }

    /**
     * Applies a new font to a text sticker and, when the art text editor is editing that same
     * sticker, tells every style tab and the editor about the change.
     */
    override fun onStickerFontChanged(vm: StickerVm?, fontId: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(vm, fontId), this, perfEntry, false, 53, arrayOf(StickerVm::class.java, Int::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf(vm, fontId), this, perfEntry, false, 53, arrayOf(StickerVm::class.java, Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        stickerEditView.let { textEdit ->
            if (ShPerfC.checkNotNull(StickerEditView.perfEntry) && ShPerfC.on(arrayOf(vm, fontId), textEdit, StickerEditView.perfEntry, false, 68, arrayOf(StickerVm::class.java, Int::class.javaPrimitiveType), Void.TYPE)) {
                ShPerfC.perf(arrayOf(vm, fontId), textEdit, StickerEditView.perfEntry, false, 68, arrayOf(StickerVm::class.java, Int::class.javaPrimitiveType), Void.TYPE)
                return
            }
            // Non-text stickers are ignored; the font id is set on the sticker even when no editor
            // is showing.
            if (vm != null && vm is TextEditInfo) {
                val textEditInfo = vm
                textEditInfo.setFontId(fontId)
                if (textEdit.isArtTextEditShowing()) {
                    val artTextEditView = textEdit.artTextEditView
                    if (artTextEditView != null && (SSZArtTextEditView.perfEntry == null
                                || !(ShPerfB.perf(arrayOf(textEditInfo, fontId), artTextEditView, SSZArtTextEditView.perfEntry, false, 103, arrayOf(TextEditInfo::class.java, Int::class.javaPrimitiveType), Void.TYPE)[0] as Boolean))) {
                        // Compared by equality with the editor's current text, so font changes for
                        // another sticker do not refresh the editor.
                        if (textEditInfo == artTextEditView.textEditInfo) {
                            artTextEditView.pagerAdapter?.fragments()?.forEach { fragment ->
                                if (fragment is ArtTextStyleFragment) {
                                    fragment.onFontChanged(fontId)
                                }
                            }
                            artTextEditView.notifyTextEditChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives art action events on the main thread for as long as the view is registered; action
     * codes other than the six handled below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    open fun handleArtAction(event: MediaArtActionEvent) {
        if (ShPerfA.perf(arrayOf(event), this, perfEntry, false, 18, arrayOf(MediaArtActionEvent::class.java), Void.TYPE).on) {
            return
        }
        when (event.action) {
            // Codes 1 and 2 turn player playback off and on; nothing happens when the view model
            // or its player is null.
            1 -> {
                viewModel?.player?.setPlayEnable(false)
            }
            2 -> {
                viewModel?.player?.setPlayEnable(true)
            }
            // Adds a new art text from the duration trim flow, after the same text-limit check and
            // toast as showTextPanel.
            3 -> {
                if (stickerEditView.isTextLimitReached()) {
                    if (viewModel?.shouldExportMultipleMediaFilesV2 == true) {
                        ToastUtils.showToast(context, StringTools.getString(R.string.media_sdk_toast_max_texts_photo, stickerEditView.maxCountLimit))
                    } else {
                        ToastUtils.showToast(context, StringTools.getString(R.string.media_sdk_toast_max_texts_video, stickerEditView.maxCountLimit))
                    }
                    return
                }
                // The edit layer is reset and the duration setting toggled before the text is
                // added with source "text_trim".
                stickerEditView.resetEditLayer()
                val textEditInfo = TextEditInfo()
                TextEditConfigManager.initArtTextInfo(textEditInfo)
                stickerEditView.toggleDurationSetting()
                stickerEditView.addArtText(textEditInfo, "add", "text_trim")
            }
            // Delegates to onPanelConfirm, so this event closes editors in the same order as the
            // confirm path.
            4 -> {
                onPanelConfirm()
            }
            8 -> {
                stickerEditView.toggleDurationSetting(true)
            }
            // Selects the event's sticker and shows its tooltip; a null textEditInfo does nothing.
            7 -> {
                val editView = stickerEditView
                val stickerVm = event.textEditInfo
                if ((StickerEditView.perfEntry == null || !(ShPerfB.perf(arrayOf(stickerVm), editView, StickerEditView.perfEntry, false, 100, arrayOf(StickerVm::class.java), Void.TYPE)[0] as Boolean)) && stickerVm != null) {
                    // The tooltip is already showing for this sticker
                    if (editView.stickerTooltipView?.visibility == View.VISIBLE && editView.stickerTooltipView?.curStickerVm == stickerVm) {
                        return
                    }
                    // Selection is updated before the tooltip is shown, and the sticker is then
                    // brought to the front of the instance's z-order.
                    editView.stickerViewModel.updateSelectedSticker(stickerVm, false)
                    // needReportTooltip decides whether the tooltip is shown with a report that
                    // carries the job id and sub page name.
                    if (editView.needReportTooltip()) {
                        val stickerViewModel = editView.stickerViewModel
                        editView.stickerTooltipView?.showAtStickerWithReport(stickerVm, true, stickerViewModel.jobId, stickerViewModel.subPageName)
                    } else {
                        editView.stickerTooltipView?.showAtSticker(stickerVm)
                    }
                    editView.stickerInstance.bringToFront(stickerVm)
                }
            }
        }
    }

    /**
     * Only text stickers are passed on; updates for other sticker types stop here.
     */
    override fun onStickerUpdated(vm: StickerVm?, enabled: Boolean, fromUser: Boolean, index: Int) {
        if (ShPerfA.perf(arrayOf(vm, (if (enabled) 1 else 0).toByte(), (if (fromUser) 1 else 0).toByte(), index), this, perfEntry, false, 51, arrayOf(StickerVm::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE).on) {
            return
        }
        if (vm is TextEditInfo) {
            notifyTextStickerUpdated(vm, enabled, fromUser, index)
        }
    }

    /**
     * Converts the text into its compress entity before handing it to panelCallback, together with
     * enabled, fromUser and index unchanged.
     */
    private fun notifyTextStickerUpdated(textEditInfo: TextEditInfo, enabled: Boolean, fromUser: Boolean, index: Int) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(textEditInfo, (if (enabled) 1 else 0).toByte(), (if (fromUser) 1 else 0).toByte(), index), this, perfEntry, false, 20, arrayOf(TextEditInfo::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf(textEditInfo, (if (enabled) 1 else 0).toByte(), (if (fromUser) 1 else 0).toByte(), index), this, perfEntry, false, 20, arrayOf(TextEditInfo::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        // getOrCreateCompressEntity is given null as its second argument.
        panelCallback?.onTextStickerUpdated(stickerEditView.viewModel.getOrCreateCompressEntity(textEditInfo, null), enabled, fromUser, index)
    }

    /**
     * Does nothing beyond the gate here; subclasses can override it to react to the text sticker
     * list.
     */
    override fun onTextStickersChanged(textStickers: ArrayList<TextEditInfo>) {
        if (perfEntry != null && ShPerfB.perf(arrayOf(textStickers), this, perfEntry, false, 19, arrayOf(ArrayList::class.java), Void.TYPE)[0] as Boolean) {
            return
        }
    }

    /**
     * Passes rendering binding to panelCallback; while that is null the renderable is not bound.
     */
    override fun bindRenderable(renderable: SSZCrossPlatformRenderable?, callback: CrossPlatformRenderableCallback) {
        if (perfEntry != null && ShPerfB.perf(arrayOf(renderable, callback), this, perfEntry, false, 52, arrayOf(SSZCrossPlatformRenderable::class.java, CrossPlatformRenderableCallback::class.java), Void.TYPE)[0] as Boolean) {
            return
        }
        panelCallback?.bindRenderable(renderable, callback)
    }

    /**
     * Returns true when the text limit is reached (after showing the photo or video toast) and
     * false otherwise, so callers stop adding when it is true.
     */
    override fun checkStickerLimit(): Boolean {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 8, arrayOf(), Boolean::class.javaPrimitiveType)) {
            return ShPerfC.perf(arrayOf(), this, perfEntry, false, 8, arrayOf(), Boolean::class.javaPrimitiveType) as Boolean
        }
        if (stickerEditView.isTextLimitReached()) {
            if (viewModel?.shouldExportMultipleMediaFilesV2 == true) {
                ToastUtils.showToast(context, StringTools.getString(R.string.media_sdk_toast_max_texts_photo, stickerEditView.maxCountLimit))
            } else {
                ToastUtils.showToast(context, StringTools.getString(R.string.media_sdk_toast_max_texts_video, stickerEditView.maxCountLimit))
            }
            return true
        }
        return false
    }

    /**
     * Fetches the text preset image for the clip matched by clickInfo, or null when there is no
     * player, no matching clip or no player holder.
     */
    override fun getPreviewBitmap(clickInfo: SSZCrossPlatformExtraInfo?): Bitmap? {
        if (perfEntry != null) {
            val perfResult = ShPerfB.perf(arrayOf(clickInfo), this, perfEntry, false, 16, arrayOf(SSZCrossPlatformExtraInfo::class.java), Bitmap::class.java)
            if (perfResult[0] as Boolean) {
                return perfResult[1] as Bitmap?
            }
        }
        var bitmap: Bitmap? = null
        // The single-media player is preferred; the multi-photo player is only used when it is
        // null.
        var player: SSZBusinessVideoPlayer? = viewModel?.player
        if (player == null) {
            player = viewModel?.playerForMultiPhoto
        }
        // SSPMultiVideoView.getClipKey turns clickInfo into the lookup key for the clip.
        val clipInfo = player?.getClipInfo(SSPMultiVideoView.getClipKey(clickInfo))
        if (clipInfo != null && player != null) {
            val clipId = clipInfo.clipId
            if (BaseBusinessVideoPlayer.perfEntry != null) {
                val perfResult = ShPerfB.perf(arrayOf(clipId), player, BaseBusinessVideoPlayer.perfEntry, false, 22, arrayOf(Long::class.javaPrimitiveType), Bitmap::class.java)
                if (perfResult[0] as Boolean) {
                    return perfResult[1] as Bitmap?
                }
            }
            // Two further gates, on BaseBusinessVideoPlayer and PlayerInstanceHolder, can return a
            // bitmap before the holder's player is asked.
            val playerHolder = player.playerHolder
            if (playerHolder != null) {
                if (ShPerfC.checkNotNull(PlayerInstanceHolder.perfEntry) && ShPerfC.on(arrayOf(clipId), playerHolder, PlayerInstanceHolder.perfEntry, false, 14, arrayOf(Long::class.javaPrimitiveType), Bitmap::class.java)) {
                    return ShPerfC.perf(arrayOf(clipId), playerHolder, PlayerInstanceHolder.perfEntry, false, 14, arrayOf(Long::class.javaPrimitiveType), Bitmap::class.java) as Bitmap?
                }
                bitmap = playerHolder.player?.getTextPresetImage(clipId)
            }
        }
        // Still null if the holder's player is null or returns no image.
        return bitmap
    }

    /**
     * The edit view asks for the plain text editor through this callback; it takes the same path
     * as showEditTextView.
     */
    override fun onShowEditText(vm: StickerVm?, actionType: String) {
        if (ShPerfA.perf(arrayOf(vm, actionType), this, perfEntry, false, 66, arrayOf(StickerVm::class.java, String::class.java), Void.TYPE).on) {
            return
        }
        showEditTextView(vm, actionType)
    }

    /**
     * Left empty; subclasses can override it to react when the sticker editor appears.
     */
    override fun onStickerEditShow() {
    }

    /**
     * The gate result is ignored, so this does nothing more than make the call.
     */
    override fun onStickerReady() {
        ShPerfA.perf(arrayOf(), this, perfEntry, false, 36, arrayOf(), Void.TYPE)
    }

    /**
     * Nothing happens after the gate here; subclasses can override it to react to trim changes.
     */
    override fun onStickerTrimParamsChanged(vm: StickerVm?, stickerTrimParams: List<SSZMediaStickerTrimParam>) {
        if (ShPerfA.perf(arrayOf(vm, stickerTrimParams), this, perfEntry, false, 30, arrayOf(StickerVm::class.java, List::class.java), Void.TYPE).on) {
            return
        }
    }

    /**
     * Forwards entity changes to panelCallback; null entities are passed through unchanged.
     */
    override fun onStickerEntityChanged(entity: StickerCompressEntity?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(entity), this, perfEntry, false, 47, arrayOf(StickerCompressEntity::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf(entity), this, perfEntry, false, 47, arrayOf(StickerCompressEntity::class.java), Void.TYPE)
            return
        }
        panelCallback?.onStickerEntityChanged(entity)
    }

    /**
     * Scaling the player container is left to the view model.
     */
    override fun onScalePlayer(isScale: Boolean) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf((if (isScale) 1 else 0).toByte()), this, perfEntry, false, 56, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf((if (isScale) 1 else 0).toByte()), this, perfEntry, false, 56, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)
            return
        }
        viewModel?.scalePlayerContainer(isScale)
    }

    /**
     * Left empty; subclasses can override it for sticker state events.
     */
    override fun onStickerStateChanged(vm: StickerVm?, event: Int) {
    }

    /**
     * A touch on a sticker hides the page menu, and a touch outside shows it again when no text
     * editor is open.
     */
    override fun onStickerTouch(isTouchInSticker: Boolean, touchedSticker: StickerVm) {
        if (ShPerfA.perf(arrayOf((if (isTouchInSticker) 1 else 0).toByte(), touchedSticker), this, perfEntry, false, 48, arrayOf(Boolean::class.javaPrimitiveType, StickerVm::class.java), Void.TYPE).on) {
            return
        }
        if (isTouchInSticker) {
            // Compose art text stickers with a tooltip already showing return early, so the menu
            // is not hidden a second time.
            if (touchedSticker is TextEditInfo && touchedSticker.isComposeArtText) {
                // Keep the menu state while the tooltip of a product sticker is showing
                val editView = stickerEditView
                var isTooltipShowing = false
                if (ShPerfC.checkNotNull(StickerEditView.perfEntry) && ShPerfC.on(arrayOf(), editView, StickerEditView.perfEntry, false, 47, arrayOf(), Boolean::class.javaPrimitiveType)) {
                    isTooltipShowing = ShPerfC.perf(arrayOf(), editView, StickerEditView.perfEntry, false, 47, arrayOf(), Boolean::class.javaPrimitiveType) as Boolean
                } else if (editView.stickerTooltipView.isShown && editView.tooltipController.isActive() && editView.stickerTooltipView.curStickerVm != null) {
                    isTooltipShowing = true
                }
                if (isTooltipShowing) {
                    MediaLogger.warn("SSZBasePanelContainerView", "onStickerTouch product sticker避免重复设置hideMenuContainer")
                    return
                }
            }

            // The menu is hidden before onMenuHidden so subclass overrides run with the menu
            // already hidden.
            viewModel?.hideMenuContainer()

            onMenuHidden()

        } else {
            // This gate returns a Boolean in place of isTextEditShowing; the menu is shown only
            // when that value is false.
            val shPerfA = ShPerfA.perf(arrayOf(), this, perfEntry, false, 27, arrayOf(), Boolean::class.javaPrimitiveType)
            if (if (shPerfA.on) !(shPerfA.result as Boolean) else !stickerEditView.isTextEditShowing()) viewModel?.showMenuContainer()
        }
    }

    /**
     * Forwards panel visibility changes to panelCallback.
     */
    override fun onPanelVisibilityChanged(isShow: Boolean) {
        if (perfEntry != null && ShPerfB.perf(arrayOf((if (isShow) 1 else 0).toByte()), this, perfEntry, false, 7, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) {
            return
        }
        panelCallback?.onPanelVisibilityChanged(isShow)
    }

    /**
     * Must be called explicitly; construction does not set the click listener.
     */
    fun bindClickListener() {
        if (ShPerfA.perf(arrayOf(), this, perfEntry, false, 24, arrayOf(), Void.TYPE).on) {
            return
        }
        setOnClickListener(PanelClickListener(this))
    }

    /**
     * Called after a touch on a sticker hides the menu; empty here for subclasses.
     */
    open fun onMenuHidden() {}

    /**
     * Closes the top editor: the sticker selector first, then the art text editor, and only when
     * neither is showing does it call onPanelReset.
     */
    fun onPanelConfirm() {
        if (perfEntry != null && ShPerfB.perf(arrayOf(), this, perfEntry, false, 22, arrayOf(), Void.TYPE)[0] as Boolean) {
            return
        }
        // Closing the sticker selector brings the page menu back and ends the confirm.
        if (stickerEditView.isStickerSelectShowing()) {
            stickerEditView.hideStickerSelect()
            viewModel?.showMenuContainer()
            return
        }
        if (stickerEditView.isArtTextEditShowing()) {
            val isMediaTextType = stickerEditView.isMediaTextType()
            // For media text, pending edits are dispatched first; a true result stops the confirm
            // with the editor still open.
            if (isMediaTextType) {
                val wrapper: SSZStickerContainerWrapper = stickerEditView
                val perfResult = if (SSZStickerContainerWrapper.perfEntry != null) ShPerfB.perf(arrayOf(), wrapper, SSZStickerContainerWrapper.perfEntry, false, 76, arrayOf(), Boolean::class.javaPrimitiveType) else null
                val isIntercepted = if (perfResult != null && perfResult[0] as Boolean) {
                    perfResult[1] as Boolean
                } else {
                    // With no art text edit view the result is false and the confirm goes on.
                    wrapper.artTextEditView?.dispatchPendingEdits() ?: false
                }
                if (isIntercepted) {
                    return
                }
            }
            // The edit is confirmed before any of the closing branches below run.
            stickerEditView.confirmArtTextEdit()
            // The media-text branch runs only when the view model reports no multi-file export; a
            // null view model skips to the general branch.
            if (isMediaTextType && viewModel?.shouldExportMultipleMediaFilesV2() == false) {
                // A normal media text outside the cover page reopens the editor on the same text
                // with "edit_text" instead of closing.
                if (stickerEditView.artTextEditInfo?.isComposeArtText != true && this !is SSZCoverPagePanelContainerView) {
                    stickerEditView.editArtText(stickerEditView.artTextEditInfo, "edit_text")
                    return
                }
                // The cover page subclass and compose art text clear the art-text vertical shift
                // before closing, so the view model's translation is reset too.
                if (this is SSZCoverPagePanelContainerView || stickerEditView.artTextEditInfo?.isComposeArtText == true) {
                    stickerEditView.updateArtTextTransY(false)
                    viewModel?.transArtTextState(SSZArtTextTransYData().apply {
                        needTransYByArtText = false
                    })
                }
                // Closing shows the menu, hides the editor and posts action code 11 on EventBus.
                viewModel?.showMenuContainer()
                stickerEditView.hideArtTextEdit()
                EventBus.getDefault().post(MediaArtActionEvent(11))
                return
            }
            // Outside the media-text branch the shift is cleared for multi-file export or compose
            // art text; other texts keep their translation.
            if (viewModel?.shouldExportMultipleMediaFilesV2() == true
                || stickerEditView.artTextEditInfo?.isComposeArtText == true
            ) {
                stickerEditView.updateArtTextTransY(false)
                viewModel?.transArtTextState(SSZArtTextTransYData().apply {
                    needTransYByArtText = false
                })
            }
            viewModel?.showMenuContainer()
            stickerEditView.hideArtTextEdit()
            EventBus.getDefault().post(MediaArtActionEvent(11))
            return
        }
        // Reached only when no selector and no art text editor is showing.
        onPanelReset()
    }

    /**
     * Empty hook run when confirm finds nothing to close; subclasses fill it in.
     */
    open fun onPanelReset() {}

    /**
     * Empty hook called at the end of init, after both child views are added.
     */
    open fun onInitView() {}

    /**
     * The cast throws if the container is null or its layout params are not
     * FrameLayout.LayoutParams.
     */
    fun getStickerContainerLayoutParams(): FrameLayout.LayoutParams {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 14, arrayOf(), FrameLayout.LayoutParams::class.java)) {
            return ShPerfC.perf(arrayOf(), this, perfEntry, false, 14, arrayOf(), FrameLayout.LayoutParams::class.java) as FrameLayout.LayoutParams
        }
        return stickerEditView.container?.layoutParams as FrameLayout.LayoutParams
    }

    /**
     * Passes the animation flag to the edit view and logs it.
     */
    fun setArtTextAniming(animing: Boolean) {
        if (perfEntry != null && ShPerfB.perf(arrayOf((if (animing) 1 else 0).toByte()), this, perfEntry, false, 58, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) {
            return
        }
        MediaLogger.info("SSZBasePanelContainerView", "setArtTextAniming value:$animing")
        stickerEditView.setArtTextAniming(animing)
    }

    /**
     * The edit view is updated first, then the local flag, so both hold the same value after the
     * call.
     */
    fun setMultiPhotoEdit(multiPhotoEdit: Boolean) {
        if (perfEntry != null && ShPerfB.perf(arrayOf((if (multiPhotoEdit) 1 else 0).toByte()), this, perfEntry, false, 61, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) {
            return
        }
        stickerEditView.setMultiPhotoEdit(multiPhotoEdit)
        this.multiPhotoEdit = multiPhotoEdit
    }

    /**
     * A null list does nothing; a non-null list makes the edit layer visible before restoring,
     * even when the list is empty.
     */
    fun setStickerEntities(stickerCompressEntities: List<StickerCompressEntity>?) {
        if (ShPerfA.perf(arrayOf(stickerCompressEntities), this, perfEntry, false, 6, arrayOf(List::class.java), Void.TYPE).on) {
            return
        }
        stickerCompressEntities?.let {
            stickerEditView.visibility = View.VISIBLE
            stickerEditView.restoreStickers(it)
        }
    }

    /**
     * Only a back click brings the menu back; other requests are ignored.
     */
    override fun onMenuShowRequested(isBackClick: Boolean) {
        if (perfEntry != null && ShPerfB.perf(arrayOf((if (isBackClick) 1 else 0).toByte()), this, perfEntry, false, 46, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) {
            return
        }
        if (isBackClick) {
            viewModel?.showMenuContainer()
        }
    }

    /**
     * The edit view asks for the menu to be hidden through this callback, and it goes straight to
     * the view model.
     */
    override fun onMenuContainerHide() {
        if (ShPerfA.perf(arrayOf(), this, perfEntry, false, 21, arrayOf(), Void.TYPE).on) {
            return
        }
        viewModel?.hideMenuContainer()
    }

    /**
     * The edit view asks for the menu to be shown through this callback, and it goes straight to
     * the view model.
     */
    override fun onMenuContainerShow() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 68, arrayOf(), Void.TYPE)) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 68, arrayOf(), Void.TYPE)
            return
        }
        viewModel?.showMenuContainer()
    }

    /**
     * isMenu is passed to the view model, which moves the player container.
     */
    override fun setPlayerTranslation(isMenu: Boolean) {
        if (perfEntry != null && ShPerfB.perf(arrayOf((if (isMenu) 1 else 0).toByte()), this, perfEntry, false, 73, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) {
            return
        }
        viewModel?.transPlayerContainer(isMenu)
    }

    /**
     * Left empty; subclasses can override it.
     */
    override fun onPanelDismiss() {
    }

    /**
     * Art-text shift data from the edit view goes to the view model unchanged.
     */
    override fun onArtTextTransY(viewData: SSZArtTextTransYData) {
        if (ShPerfA.perf(arrayOf(viewData), this, perfEntry, false, 72, arrayOf(SSZArtTextTransYData::class.java), Void.TYPE).on) {
            return
        }
        viewModel?.transArtTextState(viewData)
    }

    /**
     * Renderable changes go to panelCallback; a null renderable is passed through.
     */
    override fun onRenderableChanged(renderable: SSZCrossPlatformRenderable?) {
        if (ShPerfA.perf(arrayOf(renderable), this, perfEntry, false, 45, arrayOf(SSZCrossPlatformRenderable::class.java), Void.TYPE).on) {
            return
        }
        panelCallback?.onRenderableChanged(renderable)
    }

    /**
     * Null by default; the ShPerfB and ShPerfC gates check it for null before calling out, while
     * the ShPerfA gates always make their call.
     */
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    /**
     * Main-thread handler for keyboard show and hide while the art text editor is showing; with no
     * editor showing the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onArtTextKeyboardEvent(event: MediaArtTextKeyboardEvent) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(event), this, perfEntry, false, 38, arrayOf(MediaArtTextKeyboardEvent::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf(event), this, perfEntry, false, 38, arrayOf(MediaArtTextKeyboardEvent::class.java), Void.TYPE)
            return
        }
        val editView = stickerEditView
        if (ShPerfC.checkNotNull(StickerEditView.perfEntry) && ShPerfC.on(arrayOf(event), editView, StickerEditView.perfEntry, false, 53, arrayOf(MediaArtTextKeyboardEvent::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf(event), editView, StickerEditView.perfEntry, false, 53, arrayOf(MediaArtTextKeyboardEvent::class.java), Void.TYPE)
            return
        }
        // 键盘弹出时判断是否需要平移
        if (editView.isArtTextEditShowing()) {
            // On show, an overlap view is sized to the area the keyboard covers and a layout task
            // is posted; on hide, a transY event with isShow false is posted.
            if (event.isShow) {
                val textEditInfo = event.textEditInfo
                if (textEditInfo != null) {
                    // A fixed 278.5 dp, converted to pixels for the device, is taken off
                    // transHeight to get the shift.
                    val keyboardOffset = DimenUtils.dp2px(editView.context, 278.5f)
                    val transY = Ref.IntRef()
                    // Example: transHeight 900 and an offset of 835 px give transY 65; a visible
                    // 120 px overlapping text makes overlapHeight 185.
                    var overlapHeight = event.transHeight - keyboardOffset
                    transY.element = overlapHeight
                    val viewOverlappingText = editView.viewOverlappingText
                    // The overlapping text's height is added only when it exists and is not
                    // hidden, and it changes the overlap height only, not transY.
                    if (viewOverlappingText != null && !editView.isOverlappingTextHidden) {
                        overlapHeight = transY.element + viewOverlappingText.height
                    }
                    // With no positive overlap, no view is added or resized and no layout task is
                    // posted.
                    if (transY.element > 0) {
                        // Created once and added at the bottom of the sticker container, then only
                        // resized on later events.
                        if (editView.viewOverlappingTextKeyboard == null) {
                            editView.viewOverlappingTextKeyboard = RelativeLayout(editView.context)
                            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, overlapHeight)
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                            // The overlap view is disabled as it is added.
                            editView.viewOverlappingTextKeyboard?.isEnabled = false
                            editView.stickerContainer.addView(editView.viewOverlappingTextKeyboard, params)
                        } else {
                            editView.viewOverlappingTextKeyboard?.let { keyboardView ->
                                val layoutParams = keyboardView.layoutParams
                                layoutParams.height = overlapHeight
                                keyboardView.layoutParams = layoutParams
                            }
                        }
                        // Posted on the overlap view, so the task runs after the new height has
                        // been laid out; transY is passed in an IntRef.
                        editView.viewOverlappingTextKeyboard?.post(StickerLayoutTask(editView, textEditInfo, transY))
                    }
                }
            } else {
                // The hide event is posted on EventBus for other listeners.
                val transYEvent = MediaArtTextKeyboardTransYEvent()
                transYEvent.isShow = false
                EventBus.getDefault().post(transYEvent)
            }
        }
    }

}
