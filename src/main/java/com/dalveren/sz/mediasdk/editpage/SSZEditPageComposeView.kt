/*
 * Hosts the media edit page in one FrameLayout: it inflates the menu bar, the edit panel, the
 * player area and two multi-media containers, and picks which of them shows when a view model is
 * assigned. The owner drives it through plain calls for the loading layer, panel visibility,
 * playback progress, activity results and pause or resume. EventBus events delivered on the main
 * thread drive the V2 loading bar, the keyboard shift of the player and sticker play time. Most
 * work is forwarded to the edit panel's sticker container and to the view model, so the view model
 * should be set before the result, menu and trim handlers are used. Keyboard-driven scale and
 * translation share two ValueAnimator fields, which cancelAnimators stops.
 */
package com.dalveren.sz.mediasdk.editpage

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.velviria.player.PanelSizeRunnable
import com.dalveren.app.manager.TaskRunnable
import com.dalveren.app.ui.auth2.login.ToolbarClickListener
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.menu.MenuItemListener
import com.dalveren.sz.mediasdk.editpage.menu.MenuRefreshRunnable
import com.dalveren.sz.mediasdk.editpage.menu.SSZSMenuContainerView
import com.dalveren.sz.mediasdk.editpage.multimediafiles.SSZMultiMediaFilesContainerView
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.MultimediaFilesListener
import com.dalveren.sz.mediasdk.editpage.multimediafilesv2.SSZMultiMediaFilesContainerViewV2
import com.dalveren.sz.mediasdk.editpage.panel.EditPanelCallback
import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView
import com.dalveren.sz.mediasdk.editpage.panel.sticker.SSZStickerViewModel
import com.dalveren.sz.mediasdk.event.ArtVideoEvent
import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardTransYEvent
import com.dalveren.sz.mediasdk.event.MediaEvent
import com.dalveren.sz.mediasdk.event.TrimChangeEvent
import com.dalveren.sz.mediasdk.mediautils.utils.MediaUtils
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams
import com.dalveren.sz.mediasdk.text.bean.TextAnimatorInfo
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediauicomponent.dialog.LoadingDialogWrapper
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Can be created only with a Context and an AttributeSet, as layout inflation supplies. It handles
 * its own cancel button through onClick and acts as the V2 multi-media container's callback for
 * music selection and clearing.
 */
class SSZEditPageComposeView(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs), MultimediaFilesListener, View.OnClickListener {
    /**
     * 最上层菜单操作栏
     */
    private val menuContainer: SSZSMenuContainerView

    /**
     * 视频区域下面编辑功能面板容器，包含文字、贴纸等
     */
    val editPanelContainer: SSZEditPanelContainerView
    /**
     * Used when the view model reports the first multi-media export mode; that mode takes
     * precedence over V2 when both are reported.
     */
    private val multiMediaFilesContainer: SSZMultiMediaFilesContainerView

    /**
     * Shown in V2 mode. While that mode is active, the keyboard and art-text handlers forward to
     * its focused page instead of moving videoContainer.
     */
    val multiMediaFilesContainerV2: SSZMultiMediaFilesContainerViewV2

    /**
     * Player area for single-media editing. It is hidden in both multi-media modes and is the
     * target of the keyboard translation and scale animations below.
     */
    val videoContainer: FrameLayout

    /**
     * The loading dialog is built by LoadingDialogFactory only on the first getLoadingDialog call.
     */
    private val loadingDialogLazy = lazy(LoadingDialogFactory(this))

    /**
     * Wraps the inline progress layout and its save-image background, which showLoading,
     * showSavingState, setLoadingProgress and hideLoading switch between.
     */
    private val loadingViewHolder: LoadingViewHolder

    /**
     * Translation of videoContainer taken just before a keyboard shift and restored when the
     * keyboard hides. It only has meaning while hasTransYWhenShowKeyboard is true.
     */
    private var savedTranslationY = 0f
    /**
     * Guards the keyboard shift so that repeated show events move the player only once.
     * scaleVideoContainer and animateTransY reset it to false.
     */
    var hasTransYWhenShowKeyboard = false
    /**
     * Assigning the view model wires it into the menu and the edit panel, then picks one of three
     * layouts: single media, the first multi-media mode, or V2.
     */
    var viewModel: SSZEditPageViewModel? = null
        set(value) {
            field = value
            // A null view model sets the font picker's business id to an empty string rather than
            // keeping the previous one.
            FontPickerHelper.setBusinessId(value?.businessId ?: "")
            menuContainer.viewModel = field
            editPanelContainer.setViewModel(field)
            if (value != null) {
                // The first multi-media mode wins over V2. If both shouldExport checks return
                // true, isV2 becomes false and the V1 container is shown.
                var isV2 = value.shouldExportMultipleMediaFilesV2()
                if (value.shouldExportMultipleMediaFiles()) {
                    isV2 = false
                }
                androidx.core.a.h("multi_photo_edit, isV2:", isV2, TAG)
                // Single-media case, reached only when neither export mode applies. The player
                // container keeps its visibility and only the edit panel gets a click listener.
                if (!isV2 && !value.shouldExportMultipleMediaFiles()) {
                    editPanelContainer.setOnClickListener(ToolbarClickListener(editPanelContainer, 10))
                } else {
                    // Both multi-media modes hide the player container.
                    videoContainer.visibility = View.GONE
                    if (isV2) {
                        multiMediaFilesContainer.visibility = View.GONE
                        multiMediaFilesContainerV2.visibility = View.VISIBLE
                        multiMediaFilesContainerV2.setViewModel(field)
                        // In V2 mode the multi-media menu shows only for scene type "1001", which
                        // also hides the V2 loading bar at once. Any other scene type hides that
                        // menu.
                        if (JobUtils.getSceneType(field?.jobId) == "1001") {
                            multiMediaFilesContainerV2.hideLoadingBar()
                            menuContainer.multiMediaMenuVisible = true
                            menuContainer.multiMediaMenu.visibility = View.VISIBLE
                        } else {
                            menuContainer.multiMediaMenuVisible = false
                            menuContainer.multiMediaMenu.visibility = View.GONE
                        }
                    } else {
                        multiMediaFilesContainerV2.visibility = View.GONE
                        multiMediaFilesContainer.visibility = View.VISIBLE
                        multiMediaFilesContainer.setViewModel(field)
                        menuContainer.multiMediaMenuVisible = true
                        menuContainer.multiMediaMenu.visibility = View.VISIBLE
                    }
                }
            }
            // Runs after the layout choice on every non-null assignment, with true.
            // handleActivityResult makes the same call with false.
            field?.reportEnterVideoEditPage(true)
        }

    /**
     * Forwarded to the edit panel on every assignment, null included.
     */
    var panelCallback: EditPanelCallback? = null
        set(value) {
            field = value
            editPanelContainer.setPanelCallback(value)
        }
    /**
     * Stored here and handed to the menu container as its callback.
     */
    var menuCallback: MenuItemListener? = null
        set(value) {
            field = value
            menuContainer.callback = value
        }

    private val TAG = "SSZEditPageComposeView"

    /**
     * Latest scale animator started by scaleVideoContainer, kept so that cancelAnimators can stop
     * it.
     */
    var scaleValueAnimator: ValueAnimator? = null
    /**
     * Latest translation animator from scaleVideoContainer or animateTransY. Only one is tracked,
     * so starting a new one replaces the reference.
     */
    var transValueAnimator: ValueAnimator? = null

    /**
     * Supplies scaleSmall, the pivots, transY and the art-text offset for the keyboard animations.
     * While it is null, scaleVideoContainer and animateTransY start no animation and
     * updateArtTextTransY stores nothing.
     */
    var textAnimatorInfo: TextAnimatorInfo? = null

    init {
        // Registers the @Subscribe handlers below with the default EventBus. Each is declared with
        // ThreadMode.MAIN, so it runs on the main thread whatever thread posts the event.
        EventBus.getDefault().register(this)
        // Inflates with attachToRoot true. The layout's views become children of this FrameLayout,
        // so the findViewById calls below can fill the non-null fields.
        LayoutInflater.from(context).inflate(R.layout.media_sdk_edit_page_compose_view, this, true)

        menuContainer = findViewById(R.id.menu_container)
        editPanelContainer = findViewById(R.id.edit_panel_container)
        multiMediaFilesContainer = findViewById(R.id.multi_media_files_container)

        multiMediaFilesContainerV2 = findViewById(R.id.multi_media_files_container_v2)
        // Makes this view the V2 container's listener; this is how onMusicSelected and
        // onMusicCleared at the end get called.
        multiMediaFilesContainerV2.setContainerViewV2Callback(this)

        val llProgressLayout = findViewById<LinearLayout>(R.id.ll_progress_layout)
        videoContainer = findViewById(R.id.player_container)
        val saveImageBg = findViewById<FrameLayout>(R.id.save_image_loading_bg)
        // The progress layout and save-image background are owned by the holder. Every loading
        // method reaches them through it with null-safe calls.
        loadingViewHolder = LoadingViewHolder(llProgressLayout, saveImageBg)
        // The cancel button starts visible and routes its clicks to onClick. showLoading hides it
        // again and showSavingState brings it back.
        loadingViewHolder.btnCancel?.visibility = View.VISIBLE
        loadingViewHolder.btnCancel?.setOnClickListener(this)
    }

    /**
     * The first call triggers the lazy factory; later calls return the same wrapper.
     */
    private fun getLoadingDialog(): LoadingDialogWrapper {
        return loadingDialogLazy.value
    }


    /**
     * Resizes the visible media area to the region, then adjusts the menu's bottom height and top
     * margins.
     */
    fun adjustLayoutForRegion(adaptRegion: AdaptRegion, entity: SSZEditPageComposeEntity?) {
        // A uiHeight of zero or less skips all resizing of the media containers, but the menu
        // adjustments below still run.
        if (adaptRegion.uiHeight > 0) {
            // A null entity counts as neither multi-media nor sub-multi-media, so the player
            // container is resized.
            val isMultiMediaMode = entity?.shouldExportMultipleMediaFiles() ?: false
            val isSubMultiMediaMode = entity?.isSubMultiMediaComposeEntity ?: false
            // The checks run in order, so an entity that is both multi-media and sub-multi-media
            // resizes only the V1 container.
            if (isMultiMediaMode) {
                multiMediaFilesContainer.layoutParams = LayoutParams(adaptRegion.uiWidth, adaptRegion.uiHeight).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            } else if (isSubMultiMediaMode) {
                // In sub-multi-media mode only the V2 loading bar is placed: full width and bottom
                // gravity. Its bottom margin is functionBottomHeight plus a further amount, and
                // the same amount is used for the left and right margins.
                multiMediaFilesContainerV2.apply {
                    val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.BOTTOM
                        bottomMargin = adaptRegion.functionBottomHeight + androidx.appcompat.c.n(context, 12)
                        leftMargin = androidx.appcompat.c.n(context, 12)
                        rightMargin = androidx.appcompat.c.n(context, 12)
                    }
                    // The params are stored on the container as loadingBarParams and also applied
                    // to any existing loading bar, followed by a layout request.
                    loadingBarParams = params
                    loadingBar?.layoutParams = params
                    loadingBar?.requestLayout()
                }
            } else {
                // Single-media case: the player container takes the region's exact width and
                // height, centred horizontally.
                videoContainer.layoutParams = LayoutParams(adaptRegion.uiWidth, adaptRegion.uiHeight).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
        }

        // The menu keeps the region for its own use, and its bottom view height follows
        // functionBottomHeight.
        menuContainer.apply {
            this.adaptRegion = adaptRegion
            val lp = bottomView.layoutParams as ConstraintLayout.LayoutParams
            //如果设置了底部二级目录，且有小项时，才更新高度
            if (adaptRegion.isUseFunctionBottom) {
                if (bottomMenuLayout.childCount > 0) {
                    lp.height = adaptRegion.functionBottomHeight
                }
            } else {
                // When the function bottom is not in use, the height is set even if the bottom
                // menu is empty.
                lp.height = adaptRegion.functionBottomHeight
            }
            // The height was changed on the existing params object; reassigning the params lets
            // the view pick up the change.
            bottomView.layoutParams = lp

            // A positive marginTop moves three views down by the same amount: the close button,
            // the optional music menu and, only when it has children, the top-right menu. A
            // marginTop of zero or less leaves all three as they are.
            if (adaptRegion.marginTop > 0) {
                val lpClose = (closeButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = adaptRegion.marginTop
                }
                closeButton.layoutParams = lpClose
                musicMenu?.apply {
                    val lpMusic = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        topMargin = adaptRegion.marginTop
                    }
                    layoutParams = lpMusic
                }

                if (topRightMenuLayout.childCount > 0) {
                    val lpTopRight = (topRightMenuLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                        topMargin = adaptRegion.marginTop
                    }
                    topRightMenuLayout.layoutParams = lpTopRight
                }

            }
        }
    }


    /**
     * The panel size is applied at once. PanelSizeRunnable, given this view and uiHeight, is
     * posted to the panel so it runs later on the UI thread.
     */
    fun updateEditPanelSize(uiWidth: Int, uiHeight: Int) {


        editPanelContainer.let {

            it.updateLayoutSize(uiWidth, uiHeight)

            it.post(PanelSizeRunnable(this, uiHeight, 2))
        }

    }

    /**
     * Only leaves sticker trim mode, and only if that mode is active.
     */
    fun closePage() {
        editPanelContainer.stickerContainer.let {
            Logger2.info(
                "SSZStickerEditView",
                "closePage"
            )
            if (it.trimController.isInTrimMode()) {
                it.trimController.exitTrimMode()
            }
        }
    }

    /**
     * Undoes both showLoading and showSavingState: it hides the background and progress layout and
     * stops the wheel. The cancel button and text visibilities are left for the next show call to
     * set.
     */
    fun hideLoading() {
        loadingViewHolder.let {
            it.saveImageLoadingBg?.visibility = View.GONE
            it.progressWheel?.stopSpinning()
            it.ll?.visibility = View.GONE
        }
    }

    /**
     * Makes the sticker container visible first, then posts a TaskRunnable with the view model's
     * sticker entities to the inner sticker container, so it runs later on the UI thread.
     */
    fun refreshStickers() {
        editPanelContainer.let { parent ->
            parent.stickerContainer.visibility = View.VISIBLE

            parent.stickerContainer.let { container ->
                container.stickerContainer.post(TaskRunnable(parent.getViewModel()?.stickerEntities, container, 10))
            }
        }

    }

    /**
     * Returns true only when the cancel button is visible and the event point lies inside the
     * rectangle from the button's on-screen position to that position plus its width and height,
     * edges included. A null event or a hidden button gives false.
     */
    fun isTouchInCancelButton(event: MotionEvent?): Boolean {
        if (event == null) return false
        val x = event.x
        val y = event.y
        if (loadingViewHolder.btnCancel?.visibility == View.VISIBLE) {
            val location = IntArray(2)
            loadingViewHolder.btnCancel?.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val right = (loadingViewHolder.btnCancel?.width ?: 0) + left
            val bottom = (loadingViewHolder.btnCancel?.height ?: 0) + top
            if (x >= left && x <= right && y >= top && y <= bottom) {
                return true
            }
        }
        return false
    }

    /**
     * MediaEvent action 11 lets the V2 container show its loading bar if needed, action 12 hides
     * it, and every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun handleArtAction(medisSdkEvent: MediaEvent) {
        val action = medisSdkEvent.action
        when (action) {
            11 -> {
                multiMediaFilesContainerV2.showLoadingBarIfNeeded()
            }
            12 -> {
                multiMediaFilesContainerV2.hideLoadingBar()
            }
        }
    }


    /**
     * Applies the results of screens opened from the edit page, keyed by request code. Most
     * branches act only when the result sets has_edit to true.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The snapshot is reset for every result, including cancelled ones and unknown request
        // codes.
        viewModel?.resetSnapshot()
        // Only RESULT_OK with data reaches the branches. The page-entry report after the when
        // still runs for every result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // Request code 102: when edited, trim is refreshed and each sticker's current
                // state is reported. Any deleted clip paths are then added to the view model,
                // whether or not has_edit was set.
                102 -> {
                    val hasEdit = data.getBooleanExtra("has_edit", false)
                    if (hasEdit) {
                        viewModel?.updateTrim()
                        editPanelContainer.stickerContainer.stickerViewModel.let { vm ->
                            vm.stickerInstance.allStickers.apply {
                                if (isNotEmpty()) {
                                    for (stickerVm in this) {
                                        val textContent = JsonObject()
                                        val stickerContent = JsonObject()
                                        // A text sticker must have the text type code and also be
                                        // a TextEditInfo. Anything else, including a text-typed
                                        // sticker of another class, is reported as a plain sticker
                                        // by id.
                                        if (stickerVm.type == StickerType.Text.code
                                            && stickerVm is TextEditInfo
                                        ) {
                                            (stickerVm as TextEditInfo).let { textInfo ->
                                                textContent.addProperty(
                                                    "text_content",
                                                    textInfo.getText()
                                                )
                                                // Move, rotate and resize times are reported as 0,
                                                // for text and plain stickers alike.
                                                textContent.addProperty("move_time", 0)
                                                textContent.addProperty("rotate_time", 0)
                                                textContent.addProperty("resize_time", 0)
                                                textContent.addProperty("duration", vm.getStickerDuration(stickerVm))
                                                textContent.addProperty(
                                                    "text_accumulate",
                                                    stickerVm.accumulate
                                                )
                                                textContent.addProperty(
                                                    "in_video",
                                                    vm.isStickerInVideo(stickerVm)
                                                )
                                            }
                                        } else {
                                            stickerContent.addProperty(
                                                "sticker_id",
                                                stickerVm.id
                                            )
                                            stickerContent.addProperty("move_time", 0)
                                            stickerContent.addProperty("rotate_time", 0)
                                            stickerContent.addProperty("resize_time", 0)
                                            stickerContent.addProperty("duration", vm.getStickerDuration(stickerVm))
                                            stickerContent.addProperty("sticker_accumulate", stickerVm.accumulate)
                                            stickerContent.addProperty("in_video", vm.isStickerInVideo(stickerVm))
                                        }
                                        // Sends one report per sticker with both JSON objects.
                                        // Only the object matching the sticker's kind gets
                                        // properties; the other stays empty.
                                        vm.externalCallback.reportStickerEdit(
                                            vm.composeEntityId, textContent,
                                            "video",
                                            vm.bizType,
                                            stickerContent
                                        )
                                    }
                                }
                            }
                        }
                        // Refreshes the art duration view, if it exists, after the trim update and
                        // the reports.
                        editPanelContainer.stickerContainer.artDurationSettingView?.refresh()
                    }

                    // Paths are added to deletedClipPaths with addAll. A missing extra or a null
                    // view model adds nothing.
                    val deletedClips = data.getStringArrayListExtra("deleted_clips")
                    deletedClips?.let {
                        viewModel?.deletedClipPaths?.addAll(it)
                    }
                }

                // Codes 106, 108 and 109 follow one pattern: when has_edit is true, the matching
                // view model update runs for magic, voice-over or transition effect.
                106 -> {
                    val hasEdit = data.getBooleanExtra("has_edit", false)
                    if (hasEdit) {
                        viewModel?.updateMagic()
                    }
                }

                // Request code 107 rebuilds sticker timing from the sticker duration state stored
                // for the job. With no stored state nothing happens, not even updateAllEffect.
                107 -> {
                    val hasEdit = data.getBooleanExtra("has_edit", false)
                    if (hasEdit) {
                        viewModel?.let { viewModelT ->
                            val jobId = viewModelT.jobId
                            EditPageManager.getInstance().getStickerDurationState(jobId)?.let { stickerTypingEntity ->
                                viewModel?.updateAllEffect()
                                editPanelContainer.stickerContainer.apply {
                                    stickerViewModel.let { model ->
                                        val stickerVmsV2 = stickerTypingEntity.stickerVms
                                        // Old trim params are cleared first. Only stickers
                                        // re-added from stickerDataList below get entries again.
                                        model.stickerTrimParams.clear()
                                        val stickerVms: List<StickerVm?>? = stickerVmsV2
                                        if (!stickerVms.isNullOrEmpty()) {
                                            // Set only when there are incoming stickers; an empty
                                            // or null list leaves the flag as it was.
                                            model.isStickerLoading = true
                                            // Each incoming sticker replaces its stored
                                            // counterpart. Its controls are hidden, the stored
                                            // sticker's resize, move and rotate times carry over
                                            // when one is found, and accumulation is turned off.
                                            for (vm in stickerVms) {
                                                vm!!.controlVisibile = false
                                                // The lookup runs before removeSticker, so the old
                                                // transform times can still be read from the stored
                                                // sticker.
                                                val vm1 = model.stickerInstance.findSticker(vm)
                                                if (vm1 != null) {
                                                    vm.resizeTime = vm1.resizeTime
                                                    vm.moveTime = vm1.moveTime
                                                    vm.rotateTime = vm1.rotateTime
                                                }
                                                vm.needAccumulate = false
                                                // Removing before adding makes the incoming object
                                                // the one kept in the sticker instance.
                                                model.stickerInstance.removeSticker(vm)
                                                model.stickerInstance.addSticker(vm)
                                            }
                                        }
                                        val saveEntity = EditPageManager.getInstance().getComposeEntity(model.composeEntityId)
                                        val mediaRenderEntity =
                                            saveEntity?.getMediaRenderEntity()
                                        // Starts empty, so a null stickerDataList skips the range
                                        // loop.
                                        var trimList: List<SSZMediaStickerTrimParam> = mutableListOf()
                                        stickerTypingEntity.stickerDataList?.let { list ->
                                            trimList = list
                                        }
                                        // Each trim entry whose sticker is found in the sticker
                                        // instance gets a play range. With trim params the range
                                        // runs from chooseLeftTime to chooseRightTime; without
                                        // them it covers the whole video, from 0 to
                                        // getVideoDuration().
                                        for (stickerTrimParam in trimList) {
                                            val stickerVm = stickerTrimParam.stickerVm
                                            val stickerTrimVideoParams = stickerTrimParam.trimVideoParams
                                            val musicST = model.stickerInstance.findSticker(stickerVm)
                                            if (musicST != null) {
                                                // For example, params with chooseLeftTime 1000 and
                                                // chooseRightTime 4000 are stored for the sticker
                                                // and give it the range 1000 to 4000.
                                                if (stickerTrimVideoParams != null) {
                                                    model.stickerTrimParams[musicST] = stickerTrimVideoParams
                                                    SSZStickerViewModel.updateStickerRange(
                                                        model,
                                                        musicST,
                                                        stickerTrimVideoParams.chooseLeftTime,
                                                        stickerTrimVideoParams.chooseRightTime
                                                    )
                                                } else {
                                                    SSZStickerViewModel.updateStickerRange(
                                                        model,
                                                        musicST,
                                                        0L,
                                                        model.getVideoDuration()
                                                    )
                                                }
                                                // Only the first compress entity holding this
                                                // sticker gets the trim params, with true as the
                                                // last argument. The step is skipped when no render
                                                // entity is saved for the compose id.
                                                mediaRenderEntity?.let { renderEntity ->
                                                    for (compressEntity in renderEntity.stickerCompressEntityList) {
                                                        if (musicST == compressEntity.stickerVm) {
                                                            model.applyTrimParams(
                                                                compressEntity,
                                                                musicST,
                                                                false,
                                                                true
                                                            )
                                                            break
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                                // Text sticker durations are refreshed from the panel's text list,
                                // but only when the stored state was found.
                                viewModel?.updateTextStickerDuration(editPanelContainer
                                    .getTextInfoList())
                            }
                        }
                    }
                }

                108 -> {
                    val hasEdit = data.getBooleanExtra("has_edit", false)
                    if (hasEdit) {
                        viewModel?.updateVoiceOver()
                    }
                }

                109 -> {
                    val hasEdit = data.getBooleanExtra("has_edit", false)
                    if (hasEdit) {
                        viewModel?.updateTransitionEffect()
                    }
                }

                // Code 111 does not check has_edit. A null music_info counts as having no music,
                // and both calls receive that null check.
                111 -> {
                    val musicInfo: MusicInfo? = data.getParcelableExtra("music_info")
                    val musicTrim: Boolean = data.getBooleanExtra("music_trim", false)
                    viewModel?.musicSelected(
                        musicInfo != null,
                        musicInfo,
                        musicTrim,
                        true
                    )
                    viewModel?.updateTemplateUseMusicAndNoChangeOriginalVolume(
                        null != musicInfo,
                        false
                    )
                }

                // Code 115 acts only when template_switch is present; need_to_clear_trim_info
                // defaults to false.
                115 -> {
                    val templateParams = data.getParcelableExtra<SSZTemplateOneClipParams?>("template_switch")
                    val needToClearTrimInfo = data.getBooleanExtra("need_to_clear_trim_info", false)
                    templateParams?.let {
                        viewModel?.handleTemplateSwitch(it, needToClearTrimInfo)
                    }
                }
            }
        }
        // Runs after any branch for every result, with false where the setter passes true. The
        // menu impression is reported only while a video is being edited.
        viewModel?.reportEnterVideoEditPage(false)
        if (viewModel?.isEditingVideo == true) {
            viewModel?.reportMenuImpression()
        }


    }


    /**
     * Progress reaches the cut view only while that view is visible. A percent of 1.0 or more also
     * signals that playback is complete.
     */
    fun updateBgmProgress(percent: Float) {
        editPanelContainer.bgmVoiceCutView?.let {
            if (it.visibility == View.VISIBLE) {
                it.updateProgress(percent)
                if (percent >= 1.0) {
                    it.onPlayComplete()
                }
            }
        }
    }

    /**
     * Every state first calls updatePlayState(0) on the V2 container. Then 4 pauses, 5 resumes and
     * 10 marks the first frame as rendered; other states do nothing more.
     */
    fun handleMediaStateChange(
        state: Int
    ) {

        multiMediaFilesContainerV2.updatePlayState(0)

        when (state) {
            4 -> {
                multiMediaFilesContainerV2.pausePlayback()
            }
            5 -> {
                multiMediaFilesContainerV2.resumePlayback()
            }
            10 -> {
                multiMediaFilesContainerV2.isFirstFrameRendered = true
            }
            else -> {
            }
        }
    }

    /**
     * Pauses the filter controller when the panel, helper, view and controller all exist, then
     * records whether V2 playback was running.
     */
    fun onPausePage() {
        editPanelContainer.filterPanel?.let { panel ->
            panel.filterHelper?.let { helper ->
                Logger2.info(
                    "SSZFilterPanelViewWrapper",
                    " filterPanelWrapper onPause----"
                )
                helper.filterView?.filterController?.onPause()
            }
        }
        // pausedState becomes 1 when V2 was playing and 2 otherwise. isPlaying is read before
        // updatePlayState(0) is called.
        multiMediaFilesContainerV2.pausedState =
            if (multiMediaFilesContainerV2.isPlaying) 1 else 2
        multiMediaFilesContainerV2.updatePlayState(0)
    }

    /**
     * Puts the art duration view back to its initial time, passed as both arguments of
     * updateProgress, and marks it as not playing.
     */
    fun resetArtDuration() {
        editPanelContainer.stickerContainer.artDurationSettingView?.let {
            val time = it.initialTime
            it.updateProgress(time, time, false)
            it.setPlaying(false)
        }
    }

    /**
     * Passes one playback position to the cut view, the sticker container and the art duration
     * view.
     */
    fun updatePlaybackProgress(current: Long, duration: Long) {
        editPanelContainer.let {
            it.bgmVoiceCutView?.let { bgm ->
                if (bgm.visibility == View.VISIBLE) {
                    // For example, current 1500 and duration 3000 give 0.5. Completion fires only
                    // when current equals duration exactly, while updateBgmProgress fires at 1.0
                    // or more.
                    bgm.updateProgress(current.toFloat() / duration)
                    if (current == duration) {
                        bgm.onPlayComplete()
                    }
                }
            }

            // Sticker play time and the art duration view are updated whether or not the cut view
            // is visible.
            it.stickerContainer.updatePlayTime(current)
            it.stickerContainer.artDurationSettingView?.updateProgress(current, duration, true)
        }

    }

    /**
     * Shifts the player up while the art-text keyboard shows and back when it hides. In V2 mode
     * the event goes only to the focused page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onArtTextKeyboardEvent(event: MediaArtTextKeyboardTransYEvent) {
        if (viewModel?.shouldExportMultipleMediaFilesV2() == true) {
            multiMediaFilesContainerV2.apply {
                pagesAdapter?.getPage(mCurFocusMediaId)?.dispatchKeyboardTransYEvent(event)
            }
            return
        }
        if (event.isShow) {
            // Only the first show event shifts. With translationY 0 and transHeight 300, the
            // player moves to -300 and savedTranslationY keeps 0; a second show event changes
            // nothing.
            if (!hasTransYWhenShowKeyboard) {
                hasTransYWhenShowKeyboard = true
                savedTranslationY = videoContainer.translationY
                videoContainer.translationY = savedTranslationY - event.transHeight
                // The edit panel receives the player's new translation for its stickers.
                editPanelContainer.setStickerTranslationY(videoContainer.translationY)
            }
        } else {
            // A hide event with no earlier shift is ignored. Otherwise the saved translation goes
            // back to both the player and the edit panel's stickers.
            if (hasTransYWhenShowKeyboard) {
                hasTransYWhenShowKeyboard = false
                videoContainer.translationY = savedTranslationY
                editPanelContainer.setStickerTranslationY(savedTranslationY)
            }
        }
    }

    /**
     * ArtVideoEvent action 2 passes its time to the sticker container as the play time; other
     * actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onArtVideoEvent(event: ArtVideoEvent) {
        if (event.action == 2) {
            event.time.let {
                editPanelContainer.stickerContainer.updatePlayTime(it)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel_save_image -> {
                //点击取消保存，恢复正常显示
                viewModel?.cancelSaveImage()
            }
            else -> {}
        }

    }


    /**
     * Re-applies trim from the stored sticker duration state to stickers that already have a
     * renderable, then refreshes text sticker durations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onTrimChangeEvent(trimChangeEvent: TrimChangeEvent) {
        // Entries are skipped when they have no sticker, no trim params, or no renderable for the
        // sticker's objectId.
        viewModel?.let { model ->
            EditPageManager.getInstance().getStickerDurationState(model.jobId)?.let { stickerTypingEntity ->
                stickerTypingEntity.stickerDataList?.let { list ->
                    for (stickerTrimParam in list) {
                        stickerTrimParam.stickerVm?.let { bean ->
                            stickerTrimParam.trimVideoParams?.let { trimVideoParams ->
                                editPanelContainer.let {
                                    it.stickerContainer.stickerViewModel.let { model ->
                                        val renderable =
                                            model.stickerRenderables[bean.objectId]
                                        renderable?.let { renderableFinal ->
                                            model.stickerTrimParams[bean] = trimVideoParams
                                            // Trim params are stored before getPlayRange is
                                            // called. Its first and second values become the
                                            // renderable's start and end time.
                                            val playRange = model.getPlayRange(bean)
                                            renderableFinal.startTime = (playRange[0])
                                            renderableFinal.endTime = (playRange[1])
                                            val saveEntity = EditPageManager.getInstance().getComposeEntity(model.composeEntityId)
                                            var mediaRenderEntity: com.dalveren.sz.mediasdk.ui.view.bottombar.MediaRenderEntity? = null
                                            if (saveEntity != null) mediaRenderEntity = saveEntity.getMediaRenderEntity()
                                            // Without a saved render entity, no compress entity
                                            // gets the trim params and updateStickerRenderable is
                                            // not called, though the renderable's times have
                                            // already changed.
                                            if (mediaRenderEntity != null) {
                                                for (compressEntity in mediaRenderEntity.getStickerCompressEntityList()) {
                                                    if (bean == compressEntity.getStickerVm()) {
                                                        // The last argument is false here, where the result
                                                        // handler for code 107 passes true.
                                                        model.applyTrimParams(
                                                            compressEntity,
                                                            bean,
                                                            false,
                                                            false
                                                        )
                                                        break
                                                    }
                                                }
                                                // Called once per sticker after the compress entity
                                                // search, even when no compress entity matched.
                                                model.callback.updateStickerRenderable(renderableFinal)
                                            }


                                        }

                                    }

                                }

                            }
                        }

                    }
                }
            }


            // Runs whenever the view model is set, even if no duration state was stored for the
            // job.
            viewModel?.updateTextStickerDuration(
                editPanelContainer
                    .getTextInfoList()
            )
        }

    }


    /**
     * Resumes the filter controller when the whole chain exists and refreshes voice effect and
     * volume availability. V2 pages are resumed only in V2 mode.
     */
    fun onResumePage() {
        editPanelContainer.filterPanel?.let { panel ->
            panel.filterHelper?.let { helper ->
                Logger2.info(
                    "SSZFilterPanelViewWrapper",
                    " filterPanelWrapper onResume----"
                )
                helper.filterView?.filterController?.onResume()
            }
        }
        viewModel?.updateVoiceEffectUsable()
        viewModel?.updateVolumeUsable()
        if (viewModel?.shouldExportMultipleMediaFilesV2() == true) {
            multiMediaFilesContainerV2.onPageResume()
        }
    }

    /**
     * Sets the filter export index for a position inside the data source, shows the menus allowed
     * for the job, and posts a menu refresh.
     */
    fun refreshMenu(position: Int, hasStyle: Boolean) {
        viewModel?.let { model ->
            val dataSource = model.dataSource
            if (dataSource != null) {
                // For example, with 3 items a position of 3 leaves the index unchanged. A null
                // data source or view model skips this step.
                if (position < dataSource.size) {
                    editPanelContainer.setFilterExportIndex(
                        position
                    )
                }
            }
        }

        // A null view model gives a size of 0 and a null menu array, so updateMenu receives null.
        val dataSourceSize = viewModel?.getDataSourceSize() ?: 0
        val menuArray = viewModel?.menuArray
        // keep only the menus enabled for the current job, video or image
        val menuList = menuArray?.filterTo(ArrayList()) { entity ->
            val jobId = menuContainer.viewModel?.jobId ?: ""
            // hasStyle picks the job's video menu ids, otherwise its image menu ids. The job id
            // comes from the menu container's view model, which the viewModel setter assigns, or
            // is "" when absent.
            if (hasStyle) {
                JobUtils.getVideoMenuArray(jobId).contains(entity.id)
            } else {
                JobUtils.getImageMenuArray(jobId).contains(entity.id)
            }
        }
        menuContainer.updateMenu(menuList)
        // The posted runnable gets the unfiltered menuArray and runs later on the UI thread, after
        // updateMenu has already run.
        menuContainer.bottomMenuLayout.post(
            MenuRefreshRunnable(dataSourceSize, menuContainer, position, menuArray, hasStyle)
        )
    }


    /**
     * Cancels only animators that are running. Android's cancel invokes onAnimationCancel and then
     * onAnimationEnd, so listeners from addArtTextAnimListener clear the animating flag.
     */
    fun cancelAnimators() {
        scaleValueAnimator?.let { animator ->
            if (animator.isRunning) {
                animator.cancel()
            }
        }
        transValueAnimator?.let { animator ->
            if (animator.isRunning) {
                animator.cancel()
            }
        }
    }

    /**
     * Passes the action type and every sticker in the instance to the sticker view model's
     * tracking.
     */
    fun reportStickers(actionType: String) {
        Logger2.info(
            "SSZEditPanelContainerView",
            "reportStickers: actionType = $actionType"
        )
        editPanelContainer.stickerContainer.let {
            it.stickerViewModel.trackStickerActions(actionType, it.stickerInstance.allStickers)
        }
    }

    /**
     * Takes progress as a fraction. For example, 0.374 shows 37%, because toInt truncates rather
     * than rounds.
     */
    fun setLoadingProgress(progress: Float) {
        loadingViewHolder.let {
            it.progressWheel?.setInstantProgress(progress)
            it.saveImageStatusTv?.text = "${(progress * 100).toInt()}%"
        }
    }

    /**
     * Animates the player for the keyboard. It shrinks and shifts it when scaling applies,
     * otherwise it only translates by transY; every animation lasts 300 ms.
     */
    fun scaleVideoContainer(isKeyboardShow: Boolean) {
        // The animating flag is cleared first. Only the hide-keyboard animators attach
        // addArtTextAnimListener to set it again.
        editPanelContainer.setArtTextAniming(false)
        if (viewModel?.shouldExportMultipleMediaFilesV2() == true) {
            multiMediaFilesContainerV2.apply {
                pagesAdapter?.getPage(mCurFocusMediaId)
            }
            return
        }
        // Any earlier shift from onArtTextKeyboardEvent is forgotten, so the next hide event will
        // not restore savedTranslationY.
        hasTransYWhenShowKeyboard = false
        if (isKeyboardShow) {
            textAnimatorInfo?.apply {
                // A scaleSmall strictly between 0 and 1 selects scaling. A value of 0, 1.0 or more
                // falls back to translation by transY.
                if (scaleSmall < 1.0f && scaleSmall > 0.0f) {
                    cancelAnimators()
                    // Pivots are set only when artTextPivotX is positive and the player has a
                    // size. For example, pivot 0.5 on a 1080-wide player gives pivotX 540; the
                    // sticker container gets the same fractions of its own size.
                    if (artTextPivotX > 0 && videoContainer.width > 0 && videoContainer.height > 0) {
                        videoContainer.apply {
                            pivotX = artTextPivotX * width
                            pivotY = artTextPivotY * height
                        }
                        editPanelContainer.apply {
                            stickerContainer.container.apply {
                                if (width > 0 && height > 0) {
                                    pivotX = artTextPivotX * width
                                    pivotY = artTextPivotY * height
                                }
                            }
                        }
                    }
                    // Scales from full size down to scaleSmall. The update and end listeners are
                    // given this view.
                    scaleValueAnimator = ValueAnimator.ofFloat(1.0f, scaleSmall).apply {
                        duration = 300L
                        addUpdateListener(ScaleDownUpdateListener(this@SSZEditPageComposeView))
                        addListener(ScaleDownListener(this@SSZEditPageComposeView))
                        start()
                    }
                    // When a positive art-text offset must be applied, the player also moves from
                    // -artTextTransY back to 0 while it shrinks.
                    if (artTextTransY > 0 && isNeedTransYByArtText) {
                        transValueAnimator = ValueAnimator.ofFloat(-artTextTransY, 0f).apply {
                            duration = 300L
                            addUpdateListener(ScaleDownTransUpdateListener(this@SSZEditPageComposeView))
                            start()
                        }
                    }
                } else {
                    if (transY > 0) {
                        // Translation starts where the art-text offset left the player:
                        // -artTextTransY when the offset applies, otherwise 0. For example,
                        // artTextTransY 80 and transY 300 animate from -80 to -300.
                        val startY = if (isNeedTransYByArtText && artTextTransY > 0)  -artTextTransY else   0f
                        transValueAnimator = ValueAnimator.ofFloat(startY, -transY).apply {
                            duration = 300L
                            addUpdateListener(ShowKeyboardTransUpdateListener(this@SSZEditPageComposeView))
                            start()
                        }
                    } else {
                        Logger2.warn(
                            TAG,
                            "scaleSmallOfVideoContainer doNothing"
                        )
                    }
                }
            }
        } else {
            // Hiding always cancels running animators first, then reverses the animation that
            // showing used.
            textAnimatorInfo?.apply {
                cancelAnimators()
                // Scales back from scaleSmall to full size. If the art-text offset applies, the
                // player moves from 0 to -artTextTransY at the same time.
                if (scaleSmall < 1.0f && scaleSmall > 0.0f) {
                    scaleValueAnimator = ValueAnimator.ofFloat(scaleSmall, 1.0f).apply {
                        duration = 300L
                        addUpdateListener(ScaleUpUpdateListener(this@SSZEditPageComposeView))
                        addListener(ScaleUpListener(this@SSZEditPageComposeView))
                        start()
                    }
                    if (artTextTransY > 0 && isNeedTransYByArtText) {
                        transValueAnimator = ValueAnimator.ofFloat(0f, -artTextTransY).apply {
                            duration = 300L
                            addUpdateListener(ScaleUpTransUpdateListener(this@SSZEditPageComposeView))
                            addArtTextAnimListener(this)
                            start()
                        }
                    }
                } else {
                    if (transY > 0) {
                        // Ends at -artTextTransY when that offset applies, otherwise at 0. For
                        // example, transY 300 with no offset animates from -300 to 0.
                        val endY = if (isNeedTransYByArtText && artTextTransY > 0)  -artTextTransY else   0f
                        transValueAnimator = ValueAnimator.ofFloat(-transY, endY).apply {
                            duration = 300L
                            addUpdateListener(HideKeyboardTransUpdateListener(this@SSZEditPageComposeView))
                            addArtTextAnimListener(this)
                            start()
                        }
                    } else {
                        Logger2.warn(
                            TAG,
                            "scaleBigOfVideoContainer doNothing"
                        )
                    }
                }
            }
        }
    }

    /**
     * Marks the edit panel as art-text animating from start until end or cancel; repeats change
     * nothing.
     */
    fun addArtTextAnimListener(animator: ValueAnimator) {
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                editPanelContainer.setArtTextAniming(true)
            }

            override fun onAnimationEnd(animation: Animator) {
                editPanelContainer.setArtTextAniming(false)
            }

            override fun onAnimationCancel(animation: Animator) {
                editPanelContainer.setArtTextAniming(false)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }


        })
    }

    /**
     * Indeterminate loading: the cancel button, percent text and save background are hidden, and
     * the wheel spins in non-linear mode with a fixed progress of 0.5.
     */
    fun showLoading() {
        loadingViewHolder.let {
            it.ll?.visibility = View.VISIBLE
            it.btnCancel?.visibility = View.GONE
            it.saveImageStatusTv?.visibility = View.GONE
            it.saveImageLoadingBg?.visibility = View.GONE
            it.progressWheel?.setProgress(0.5f)
            it.progressWheel?.setLinearProgress(false)
            it.progressWheel?.spin()
            it.tvTitleProgress?.text = ConfigCenter.getString(R.string.media_sdk_loading)
        }
    }

    /**
     * Saving state: the cancel button, percent text and background are shown. Linear mode is
     * switched on before the starting progress of 0.05 is set, which matches the 5% text.
     */
    fun showSavingState() {
        loadingViewHolder.let {
            it.ll?.visibility = View.VISIBLE
            it.btnCancel?.visibility = View.VISIBLE
            it.saveImageStatusTv?.visibility = View.VISIBLE
            it.progressWheel?.spin()
            it.tvTitleProgress?.text = ConfigCenter.getString(R.string.media_sdk_btn_saving)
            it.btnCancel?.text = ConfigCenter.getString(R.string.media_sdk_btn_cancel)
            it.saveImageLoadingBg?.visibility = View.VISIBLE
            it.progressWheel?.setLinearProgress(true)
            it.progressWheel?.setInstantProgress(0.05f)
            it.saveImageStatusTv?.text = "5%"
        }
    }

    /**
     * Shows the dialog with its message hidden, but only if a dialog exists, its context is still
     * valid and it is not already showing. A failure to show is logged and not rethrown.
     */
    fun showLoadingDialog() {
        getLoadingDialog().let {
            it.messageView?.visibility = View.INVISIBLE
            val dialog = it.dialog
            if (dialog != null && !MediaUtils.isContextInvalid(it.context) && !dialog.isShowing) {
                try {
                    dialog.show()
                } catch (e: Exception) {
                    Logger2.error(TAG, "showLoadingDialog error", e)
                }
            }
        }
    }

    /**
     * Unlike showLoadingDialog, this leaves the message view as it is and calls the wrapper's own
     * show without the checks made there.
     */
    fun showDefaultLoadingDialog() {
        getLoadingDialog().show()
    }

    /**
     * Dismisses through the wrapper. If the dialog was never shown, this call is the one that
     * creates it through the lazy factory.
     */
    fun dismissLoadingDialog() {
        getLoadingDialog().dismiss()
    }

    /**
     * In V2 mode the data goes to the focused page. Otherwise the offset and its flag are stored
     * for the next animation; nothing is stored while textAnimatorInfo is null.
     */
    fun updateArtTextTransY(data: SSZArtTextTransYData) {
        if (viewModel?.shouldExportMultipleMediaFilesV2() == true) {
            multiMediaFilesContainerV2.apply {
                pagesAdapter?.getPage(mCurFocusMediaId)?.updateTransY(data)
            }
            return
        }
        textAnimatorInfo?.apply {
            artTextTransY = data.artTextTransY.toFloat()
        }
        textAnimatorInfo?.apply {
            isNeedTransYByArtText = data.needTransYByArtText
        }
    }

    /**
     * Moves the player by the art-text offset alone. Showing animates from 0 to -artTextTransY and
     * hiding from -artTextTransY to 0; for example, an offset of 120 animates from 0 to -120 over
     * 300 ms.
     */
    fun animateTransY(isKeyboardShow: Boolean) {
        editPanelContainer.setArtTextAniming(false)
        if (viewModel?.shouldExportMultipleMediaFilesV2() == true) {
            multiMediaFilesContainerV2.apply {
                pagesAdapter?.getPage(mCurFocusMediaId)?.animateArtTextTransY(isKeyboardShow)
            }
            return
        }
        hasTransYWhenShowKeyboard = false
        textAnimatorInfo?.apply {
            // Running animators are cancelled and a new one started only when the offset applies
            // and is positive.
            if (isNeedTransYByArtText && artTextTransY > 0) {
                cancelAnimators()
                val from = if (isKeyboardShow) 0f else -artTextTransY
                val to = if (isKeyboardShow) -artTextTransY else 0f
                transValueAnimator = ValueAnimator.ofFloat(from, to).apply {
                    duration = 300L
                    addUpdateListener(ArtTextTransUpdateListener(this@SSZEditPageComposeView, 0))
                    addArtTextAnimListener(this)
                    start()
                }
            }
        }
    }

    fun updateMultiMediaEditState(enable: Boolean) {
        multiMediaFilesContainerV2.updateEditState(enable)
    }

    /** The view model's loading layer: off hides it, step 1 is saving, any other step a plain spinner. */
    fun updateLoadingState(state: SSZEditPageViewModel.LoadingState?) {
        // A null state counts as off. Any enabled state whose progress is not 1 shows the spinner.
        when {
            state == null || !state.enabled -> hideLoading()
            state.progress == 1 -> showSavingState()
            else -> showLoading()
        }
    }

    /**
     * A null progress leaves the current display unchanged.
     */
    fun updateLoadingProgress(progress: Float?) {
        progress?.let { setLoadingProgress(it) }
    }

    /** While a panel shows (1), the menus give way to it. */
    fun updatePanelVisibleState(state: Int?) {
        // A null state, or any value other than 1, shows the menus.
        menuContainer.visibility = if (state == 1) View.GONE else View.VISIBLE
    }

    /**
     * A null flag counts as false, so it runs the hide-keyboard path.
     */
    fun scalePlayerContainer(isKeyboardShow: Boolean?) {
        scaleVideoContainer(isKeyboardShow == true)
    }

    /**
     * Follows the same null rule: null runs the hide-keyboard translation.
     */
    fun translatePlayerContainer(isKeyboardShow: Boolean?) {
        animateTransY(isKeyboardShow == true)
    }

    /**
     * A null value is ignored.
     */
    fun translateArtText(data: SSZArtTextTransYData?) {
        data?.let { updateArtTextTransY(it) }
    }

    /** The text-to-speech view closes when it is no longer to show. */
    fun updateTtsView(show: Boolean?) {
        // A null value counts as not shown, so it also finishes the edit.
        if (show != true) {
            editPanelContainer.finishTtsEdit()
        }
    }

    /** Playback began: the loading layer goes. */
    fun onPlayerStarted() {
        hideLoading()
    }

    fun setMultiPhotoImageCarouselTime(time: Int) {
        multiMediaFilesContainerV2.setImageCarouselTime(time)
    }

    fun setSelectedVoiceEffect(effect: Int) {
        editPanelContainer.setSelectedVoiceEffect(effect)
    }

    /**
     * The first and third arguments are fixed to true, whether or not the music is null.
     */
    override fun onMusicSelected(music: MusicInfo?) {
        viewModel?.musicSelected(
            true,
            music,
            true
        )
    }

    /**
     * Clearing music from the V2 container only pauses music playback here.
     */
    override fun onMusicCleared() {
        viewModel?.pausePlayMusic()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

}
