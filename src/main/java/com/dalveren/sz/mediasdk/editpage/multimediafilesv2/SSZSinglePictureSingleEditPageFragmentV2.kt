/*
 * Shows one still picture on an edit page by running it through a business video player in picture
 * mode, with a sticker and text edit panel on top. onCreateView inflates the layout and registers
 * with EventBus. onViewCreated then reads duration limits from the job config, wires the player,
 * its controller and cover image, and fetches the shared image processor for this job and path.
 * That processor either re-runs enhancement and filters or leaves the filter to the view model.
 * Panel callbacks route back presses, renderables and keyboard shifts to the player container and
 * panel, and teardown undoes EventBus and cache registration.
 */
package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.biometric.d0
import com.dalveren.app.ui.chat2.utils.p
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.editpage.panel.EditPanelCallback
import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardTransYEvent
import com.dalveren.sz.mediasdk.event.MediaEvent
import com.dalveren.sz.mediasdk.event.MediaMultipleCompressEvent
import com.dalveren.sz.mediasdk.event.PreloadTask
import com.dalveren.sz.mediasdk.imageedit.EditImageProcessor
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.text.bean.ArtTextInfo
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.player.component.PlayerComponent
import com.dalveren.sz.player.controller.ControllerView
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主要功能：单图编辑页
 * 如何需要加单图的功能，修改这里
 * */
class SSZSinglePictureSingleEditPageFragmentV2 : BaseEditPageFragment(), EditPanelCallback {

    /** 存储状态的视图 */
    val pageStates = LinkedHashMap<String, Any>()
    /** 视频播放器，应用于图片编辑页面仅仅是做预览 */
    var videoPlayer: SSZBusinessVideoPlayer? = null
    /** 贴纸，文字，特效等编辑面板 */
    var editPanelContainer: SSZEditPanelContainerView? = null
    /** 视频播放根布局 */
    var videoContainer: SSZAttachStateFrameLayout? = null
    /** 视频播放Panel 组件 */
    var playerComponent: PlayerComponent? = null
    /** 当前展示的文件路径 */
    var currentPath: String = ""
    /** 图片编辑 */
    var imageProcessor: EditImageProcessor? = null
    /** 播放器是否真正执行了播放*/
    var isPlayerRendered = false
    /** 播放器是否初始化完成，可以进行播放操作 */
    var isPlayerReady = true
    /** 是否处于键盘显示状态 */
    var keyboardShowing = false
    /** 原始Y位置 */
    var originalTranslationY = 0F
    /** 跟根布局 */
    var rootView: FrameLayout? = null
    /**
     * Shared edit page view model; its adaptRegion sizes the video container, and its jobId
     * selects the global config for the player's duration limits.
     */
    var viewModel: SSZEditPageViewModel? = null
    /** 在 cache 中对应的 key */
    var cacheKey: Long = 0L
    /** 子页面数据 */
    var cache: MultiMediaPagesAdapter? = null
    /** translation Animator */
    var mTranslationAnimator: ValueAnimator? = null
    /** ArtText 相关属性 */
    var artTextInfo: ArtTextInfo? = null
    /** 图片编辑Listener */
    var imageEditListener: ImageEditListener? = null

    /**
     * 主要作用View 绑定
     * */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered here and unregistered in onDestroyView, so subscriptions follow the view's
        // lifecycle, not the fragment's; a recreated view registers again after the old one
        // unregistered.
        EventBus.getDefault().register(this)

        var view: View? = inflater.inflate(
            R.layout.media_sdk_fragment_edit_video_page_v2,
            container,
            false
        )
        view?.let {
            ((it.findViewById<SSZEditPanelContainerView>(R.id.sub_edit_panel_container)))?.apply {
                // The panel container gets the fragment lifecycle here, before onViewCreated
                // stores it in editPanelContainer.
                setLifecycle(this@SSZSinglePictureSingleEditPageFragmentV2.lifecycle)
            }
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release happens in onDestroy, after the view is gone. Removing cacheKey from
        // cache.fragments keeps the adapter's map from holding a destroyed fragment.
        editPanelContainer?.release()
        cache?.let { it.fragments.remove(cacheKey) }
    }

    /** 界面销毁时，清空状态 */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        imageEditListener = null
        // Dropping the listener reference keeps a destroyed view from being reached through it;
        // the processor itself still holds the listener assigned in onViewCreated.
        clearPageStates()
    }

    /** 清理编辑状态 */
    override fun clearPageStates() {
        pageStates.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMediaMultipleCompressEvent(event: MediaMultipleCompressEvent?) {
        // Only a state equal to DEFAULT_FLAG (0) hides the detach control; onPlayerDetached is the
        // path that shows it again.
        if (event?.state == DEFAULT_FLAG) {
            playerComponent?.setControlPlayerDetachVisibility(false)
        }
    }

    override fun onPause() {
        // Cleared before super.onPause and set again before super.onResume, so the container's
        // flag is already correct when the base class handles the lifecycle change.
        videoContainer?.reattachPending = false
        super.onPause()
    }

    override fun onResume() {
        videoContainer?.reattachPending = true
        super.onResume()
    }

    /** onView Created(初始化视图) */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //确保view 各种不为null
        val root = this.view ?: return
        val context = this.context ?: return
        // If the view, context, compose entity or media entity is missing, nothing below runs, so
        // the player, processor and editPanelContainer stay null and every later callback that
        // uses them with ?. does nothing.
        val composition = pageInfo.composeEntity ?: return
        val mediaEntity = pageInfo.mediaEntity ?: return
        //赋值
        rootView = root.findViewById(R.id.root_view)
        videoContainer = root.findViewById(R.id.video_container)
        // When the view model has an adapted region, the container gets exactly that UI width and
        // height and is centred horizontally; otherwise it keeps its layout size.
        viewModel?.adaptRegion?.let { adaptRegion ->
            videoContainer?.layoutParams =
                FrameLayout.LayoutParams(adaptRegion.uiWidth, adaptRegion.uiHeight)
            (videoContainer?.layoutParams as FrameLayout.LayoutParams).gravity =
                Gravity.CENTER_HORIZONTAL
        }
        val player = SSZBusinessVideoPlayer(this, "SSP_MULT/Player")
        videoPlayer = player
        isPlayerRendered = false

        val conf = JobUtils.getGlobalConfig(viewModel?.jobId)

        val config = conf?.albumConfig
        // Limits come from the album config in milliseconds and are handed to the player in
        // seconds. Without a config they default to 1000 and 60000 ms, that is 1.0 and 60.0
        // seconds; a minDuration of 3000 would give 3.0.
        val min: Long = if (conf == null || config == null) 1000L else config.minDuration.toLong()
        var playerConf = player.playerImpl
        playerConf.durationLimit.minSeconds = min / 1000.0
        val max: Long = if (conf == null || config == null) 60000L else config.maxDuration.toLong()
        playerConf = player.playerImpl
        playerConf.durationLimit.maxSeconds = max / 1000.0
        // Observing the view lifecycle ties the player to the view, not to the fragment, which can
        // outlive its view.
        viewLifecycleOwner.lifecycle.addObserver(player)
        player.setPlayerContainer(videoContainer)
        player.setDataSource(EditPageStickerUtils.toMediaSource(mediaEntity))
        currentPath = mediaEntity.path ?: ""
        player.setLoopingEnabled(true)
        player.setPlayRange(0, 0)
        val playerView = ControllerView(context)
        player.setController(playerView)
        player.errorHandler = com.dalveren.chat.sdk.ui.util.a()
        playerComponent = PlayerComponent(context)
        (playerComponent as PlayerComponent).isPictureMode =
            true
        (playerComponent as PlayerComponent).setControlPlayerDetachVisibility(true)
        // The cover uses the processed image when EditImageProcessor has a non-empty processed
        // path that also passes d0.d; otherwise it uses the original path, which is an empty
        // string when the entity has no path.
        var realPathTemp = currentPath
        // set player post
        EditImageProcessor.getProcessedPath(currentPath).takeIf {
            !it.isNullOrEmpty()
        }?.also { enhancedPath ->
            if (d0.d(enhancedPath)) {
                realPathTemp = enhancedPath;
            }
        }
        playerComponent?.setCoverImage(realPathTemp)
        playerView.addComponent(playerComponent)
        player.playerListener = PlayerListener(this, player)

        //设置imageEdit
        //imageProcess 的初始化
        val editPageManager: EditPageManager = EditPageManager.getInstance()
        // The processor is looked up by job id and original path, so this page shares it with any
        // other code that asks for the same pair.
        imageProcessor = editPageManager.getImageProcessor(pageInfo.jobId, mediaEntity.path)
        Logger2.info(
            "SSZVideoEditFragment",
            "initImageProcessorListener, value:$imageProcessor"
        )
        imageProcessor?.also { imageProcessor ->
            imageEditListener = ImageEditListener(this@SSZSinglePictureSingleEditPageFragmentV2).apply {
                imageProcessor.imageEditListener = this
            }
            val originPath = mediaEntity.path
            // 已有处理结果时重新执行增强和滤镜，否则交给 ViewModel 更新滤镜
            val hasProcessedImage = EditImageProcessor.getProcessedResult(originPath) != null ||
                    !TextUtils.isEmpty(EditImageProcessor.getProcessedPath(originPath))
            // With a stored result or processed path, enhancement and the stored filter run
            // directly on the processor, but only for a non-empty path that passes d0.d. With
            // neither, the filter is passed to the view model for this page's position instead.
            if (hasProcessedImage) {
                //if find realPath
                val imagePath = mediaEntity.path.takeIf { !it.isNullOrEmpty() } ?: ""
                if (imagePath.isNotEmpty() && d0.d(imagePath)) {
                    //enhance
                    if (mediaEntity.enhance) imageProcessor.enhance(imagePath)
                    //filter
                    mediaEntity.filterInfo?.also { imageProcessor.applyStoredFilter(imagePath) }
                }
            } else {
                Logger2.info(
                    "SSZVideoEditFragment",
                    "set filter in position:${pageInfo.position},info:${mediaEntity.filterInfo}"
                )
                viewModel?.updateFilterMultiPhoto(
                    mediaEntity.filterInfo,
                    pageInfo.position
                )
            }
        }


        // Built with a null first argument and the composition's duet, magic effect, transition
        // list and render size; the result replaces the player's renderable before any sticker
        // renderables arrive through onRenderable.
        val inputData = EditPageStickerUtils.buildRenderable(
            null,
            composition.mediaDuetEntity,
            composition.magicEffectEntity,
            composition.transitionEffectList,
            true,
            false,
            composition.renderSize
        )
        videoPlayer?.updateRenderable(inputData)
        isPlayerReady = true
        Logger2.debug("SSZVideoEditFragment", "initPlayer! path : " + mediaEntity.path)
        // isPlayerRendered was reset to false above and turns true only once the container reports
        // a render.
        videoContainer?.setOnRenderCallback {
            isPlayerRendered = true
        }
        editPanelContainer =
            root.findViewById<SSZEditPanelContainerView>(R.id.sub_edit_panel_container)?.apply {
                setPanelCallback(this@SSZSinglePictureSingleEditPageFragmentV2)
            }
    }

    /**
     * A null filter clears the filter on this page's image and a non-null one applies it; nothing
     * happens for an empty path, one that fails d0.d, or when no processor was found.
     */
    override fun applyFilter(filterInfo: SSZFilterInfo?) {
        val path = pageInfo.mediaEntity?.path ?: ""
        if (path.isNotEmpty() && d0.d(path)) {
            if (filterInfo != null) {
                imageProcessor?.applyFilter(path, filterInfo);
            } else {
                imageProcessor?.clearFilter(path);
            }
        }
    }

    override fun handleBack() {

        editPanelContainer?.apply {
            // While a sticker is being edited, back ends that edit: it restores the menu,
            // refreshes the stickers, posts MediaEvent(11) and sets needTransYByArtText to false.
            // Otherwise back only hides the sticker panel.
            if (stickerContainer.isStickerEditing()) {
                stickerContainer.finishStickerEdit()
                stickerContainer.setStickerEditing(false)
                pageViewModel?.showMenuContainer()
                stickerContainer.refreshStickers()
                EventBus.getDefault().post(
                    MediaEvent(
                        11
                    )
                )
                pageViewModel?.transArtTextState(SSZArtTextTransYData().apply {
                    needTransYByArtText = false
                })
            } else {
                stickerContainer.hidePanel()
            }
        }
    }

    override fun onPanelDismiss() {
        handleBack()
    }

    override fun onEditPanelShow() {
        editPanelContainer?.showTextPanel()
    }

    override fun onEditPanelHide() {
        editPanelContainer?.showStickerPanel()
    }

    override fun onEditStart() {

    }

    override fun onEditEnd() {

    }

    /**
     * Back is claimed exactly when the edit panel counts as showing, so handleBack runs only in
     * that state.
     */
    override fun canHandleBack(): Boolean {
        return isEditPanelShowing()
    }

    override fun isEditPanelShowing(): Boolean {
        return editPanelContainer?.run {
            // The panel counts as showing when the edit tool view is visible or a sticker is being
            // edited; with no container it is false.
            stickerContainer.editToolView?.visibility == View.VISIBLE ||
                    stickerContainer.isStickerEditing()
        } ?: false
    }

    override fun onRenderable(stickerInfo: StickerInfo?) {
        // A null sticker is ignored. Every non-null one goes to the player, but pageListener hears
        // about it only once isLoaded is true.
        if (stickerInfo != null) {
            videoPlayer?.updateRenderable(stickerInfo);
            if (stickerInfo.isLoaded) {
                pageListener?.onRenderableLoaded();
            }
        }

    }

    override fun onPageEntityChanged(mediaEntity: SSZEditPageMediaEntity) {
    }
    //region Listener
    //region PlayerListener
    override fun onPlayerDetached(detach: Boolean) {
        playerComponent?.setControlPlayerDetachVisibility(true)
    }

    override fun onPlaybackState(
        playWhenReady: Boolean,
        isBuffering: Boolean,
        totalCacheDuration: Long,
        loading: Boolean
    ) {
    }
    //endregion
    //region EditPanelListener
    override fun onStickerCompress(compressData: StickerCompressEntity?) {

    }

    override fun onStickerUpdate(
        type: Int,
        compressData: StickerCompressEntity,
        op: Int,
        index: Int
    ) {

    }

    override fun onStickerTrimParams(vm: StickerVm, stickerTrimParams: List<SSZMediaStickerTrimParam>) {

    }

    override fun onStickerAudioChanged(
        compressData: StickerCompressEntity?,
        audioState: Boolean,
        hasRequestAudio: Boolean
    ) {
        // Only the switch to audio off makes the view model resume SSP audio; turning sticker
        // audio on does nothing here.
        if (!audioState) {
            viewModel?.handleSspAudioResume()
        }
    }

    override fun onMusicChanged(musicState: Boolean, musicInfo: MusicInfo?) {

    }

    override fun onVolumeChanged(volumeState: Boolean, volume: Float, musicMute: Boolean) {

    }

    override fun onSpeedChanged(op: Int, speedState: Boolean, speed: Float, isMute: Boolean) {

    }

    override fun onTextEditInfoUpdate(textEditList: ArrayList<TextEditInfo>) {

    }

    override fun updateArtTextTransY(artTextTransYData: SSZArtTextTransYData) {
        // Copies the offset as a float and the flag into artTextInfo; when artTextInfo is null
        // both writes are skipped, and animateTranslation then does nothing.
        artTextInfo?.transY = artTextTransYData.artTextTransY.toFloat()
        artTextInfo?.needTransY = artTextTransYData.needTransYByArtText
    }

    override fun onVideoReset() {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun animateTranslation(keyboard: Boolean) {
        keyboardShowing = false
        val artTextInfo = artTextInfo
        if (artTextInfo != null) {
            // The animation runs only with art text info, both containers present, needTransY set
            // and a positive transY.
            if (videoContainer != null && editPanelContainer != null) {
                if (artTextInfo.needTransY) {
                    val transY: Float = artTextInfo.transY
                    if (transY > 0) {
                        // A running animator is cancelled first so that two animators do not drive
                        // the translation at once.
                        if (mTranslationAnimator != null && mTranslationAnimator?.isRunning == true) {
                            mTranslationAnimator?.cancel()
                        }
                        // Showing the keyboard animates from 0 to -transY and hiding it animates
                        // back. With transY 200 that is 0 to -200, or -200 to 0, over 300 ms.
                        val startTranslateY: Float = if (keyboard) 0f else -transY
                        val endTranslateY: Float = if (keyboard) -transY else 0f
                        mTranslationAnimator = ValueAnimator.ofFloat(startTranslateY, endTranslateY)
                        mTranslationAnimator?.apply {
                            duration = 300L
                            addUpdateListener(p(this@SSZSinglePictureSingleEditPageFragmentV2, 1))
                            start()
                        }

                    }
                }
            }
        }
    }

    override fun onKeyboardTransY(data: MediaArtTextKeyboardTransYEvent) {
        // The keyboardShowing guard lets only the first show event save the original offset. A
        // repeated show would otherwise store the shifted value as original and shift again.
        // Example: translationY 0 and transHeight 400 move the container and stickers to -400, and
        // hiding restores 0.
        if (data.isShow) {
            if (!keyboardShowing) {
                keyboardShowing = true
                originalTranslationY = videoContainer?.translationY ?: 0F;
                videoContainer?.translationY = originalTranslationY - data.transHeight;
                editPanelContainer?.setStickerTranslationY(originalTranslationY - data.transHeight);
            }
        } else if (keyboardShowing) {
            keyboardShowing = false
            videoContainer?.translationY = originalTranslationY
            editPanelContainer?.setStickerTranslationY(originalTranslationY)

        }
    }

    /** The compose view's forms of the art text and keyboard callbacks. */
    fun updateTransY(data: SSZArtTextTransYData) = updateArtTextTransY(data)

    /**
     * Same as animateTranslation with the keyboard flag passed through.
     */
    fun animateArtTextTransY(isKeyboardShow: Boolean) = animateTranslation(isKeyboardShow)

    /**
     * Same as onKeyboardTransY with the event passed through.
     */
    fun dispatchKeyboardTransYEvent(event: MediaArtTextKeyboardTransYEvent) = onKeyboardTransY(event)

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetSnapshot(preloadTask: PreloadTask?) {

    }

    companion object {
        /**
         * The compress event state that hides the player's detach control in
         * onMediaMultipleCompressEvent.
         */
        const val DEFAULT_FLAG = 0
    }
}
