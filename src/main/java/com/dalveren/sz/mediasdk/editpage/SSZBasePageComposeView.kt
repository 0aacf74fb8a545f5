/*
 * A FrameLayout that hosts an edit page's panel container, menu container and video container, and
 * passes one view model and its callbacks down to the panel and the menu. While it is registered
 * on the default EventBus, it reacts on the main thread: resource loads go to the panel, art-text
 * keyboard events lift the video container and put it back, and art-video events seek the sticker
 * editor. scaleVideoContainer and animateTransY run 300 ms ValueAnimators driven by the
 * TextAnimatorInfo, and record the target offset in destTranslationY so keyboard handling can jump
 * a running move to its end. The three containers are lateinit and must be set through their
 * setters before any method that reads them.
 */
package com.dalveren.sz.mediasdk.editpage

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.editpage.menu.BaseMenuContainerView
import com.dalveren.sz.mediasdk.editpage.menu.MenuActionCallback
import com.dalveren.sz.mediasdk.editpage.panel.PanelCallback
import com.dalveren.sz.mediasdk.editpage.panel.SSZBasePanelContainerView
import com.dalveren.sz.mediasdk.event.ArtVideoEvent
import com.dalveren.sz.mediasdk.event.MediaArtTextKeyboardTransYEvent
import com.dalveren.sz.mediasdk.event.SSZMediaResourceLoadEvent
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.text.bean.TextAnimatorInfo
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class SSZBasePageComposeView<PV : SSZBasePanelContainerView<VM>, MV : BaseMenuContainerView, VM : BaseEditPageViewModel> @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {
    /**
     * Nullable; setViewModel hands it to both the menu and the panel, and hidePanel does nothing
     * while it is null.
     */
    private var viewModel: VM? = null
    /**
     * Reading this or the menu container before its setter has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var panelContainerView: PV
    private lateinit var menuContainer: MV

    private var panelCallback: PanelCallback? = null
    private var menuCallback: MenuActionCallback? = null

    /**
     * The view whose translationY and pivot are changed by the keyboard handler and by the scale
     * and translation animations.
     */
    private lateinit var videoContainer: FrameLayout

    /**
     * The container's translationY saved just before the keyboard lift, so hiding the keyboard
     * restores this value rather than zero.
     */
    private var videoContainerTransY: Float = 0f
    /**
     * The end value of the most recent translation animation; cancelAnimations resets it to 0, and
     * each new animation sets it after that call.
     */
    private var destTranslationY = 0f

    private var scaleValueAnimator: ValueAnimator? = null
    private var transValueAnimator: ValueAnimator? = null
    /**
     * When null, scaleVideoContainer and animateTransY start no animation, and updateArtTextTransY
     * has nowhere to store its values.
     */
    private var textAnimatorInfo: TextAnimatorInfo? = null

    /**
     * True while the keyboard lift is applied, so repeated show events lift only once and repeated
     * hide events restore only once.
     */
    private var hasTransYWhenShowKeyboard = false

    /**
     * Hook called last in setViewModel, after the menu and the panel already hold the model.
     */
    open fun onViewModelSet(viewModel: VM?) {

    }

    /**
     * Forwards playback position to the panel's sticker durations; the panel container must
     * already be set.
     */
    fun setPlayProgress(currentPos: Long, duration: Long) {
        panelContainerView.updateStickerDuration(currentPos, duration)
    }

    /**
     * Delivered only while this instance is registered on the default EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onSSZMediaResourceLoadEvent(event: SSZMediaResourceLoadEvent) {
        panelContainerView.onMediaResourceLoaded(event)
    }

    //region Art Text

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onArtTextKeyboardEvent(event: MediaArtTextKeyboardTransYEvent) {
        // Subclasses can filter out events through this hook before any state changes.
        if (shouldIgnoreKeyboardEvent(event)) {
            return
        }

        if (event.isShow()) {
            if (!hasTransYWhenShowKeyboard) {
                hasTransYWhenShowKeyboard = true
                // Only a negative target counts: a running animation toward it is cancelled and
                // the container jumps to its end. For example, at -25 on the way to -40, the
                // container jumps to -40, that value is saved, and a 300 px keyboard gives -340.
                if (destTranslationY < 0) {
                    if (transValueAnimator != null && transValueAnimator!!.isRunning) {
                        transValueAnimator?.cancel()
                        videoContainer.translationY = destTranslationY
                    }
                }
                // The saved value is the current one, which may be a mid-animation frame when the
                // target is 0.
                videoContainerTransY = videoContainer.translationY
                videoContainer.translationY = videoContainer.translationY - event.getTransHeight()
                // Stickers get the same offset so they stay lined up with the video.
                panelContainerView.setStickerTranslationY(videoContainer.translationY)
            }
        } else {
            if (hasTransYWhenShowKeyboard) {
                hasTransYWhenShowKeyboard = false
                // Puts back the value saved on show, and gives the stickers the same value.
                videoContainer.translationY = videoContainerTransY
                panelContainerView.setStickerTranslationY(videoContainerTransY)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onArtVideoEvent(event: ArtVideoEvent) {
        // Only action 2 is handled, seeking the sticker editor to the event time; other actions
        // are ignored.
        when (event.action) {
            2 -> {
                panelContainerView.stickerEditView.seekTo(event.time)
            }
        }
    }


    /**
     * The art-text animating flag is cleared first, even when a subclass then skips the scale.
     */
    fun scaleVideoContainer(isSmall: Boolean) {
        panelContainerView.setArtTextAniming(false)
        if (shouldSkipScale(isSmall)) {
            return
        }
        // Clearing the flag means a later keyboard-hide event does not restore an offset saved
        // before this animation.
        hasTransYWhenShowKeyboard = false

        if (isSmall) {
            if (textAnimatorInfo != null) {
                // A scaleSmall strictly between 0 and 1 picks the scale path; any other value
                // falls to the translate-only path.
                if (textAnimatorInfo!!.scaleSmall < 1 && textAnimatorInfo!!.scaleSmall > 0) {
                    cancelAnimations()
                    // The pivot is moved only when a positive pivotX ratio is set and the
                    // container has been laid out; otherwise the current pivot stays. Ratios 0.5
                    // and 0.3 on a 1000x2000 container give a pivot of (500, 600).
                    if (textAnimatorInfo!!.artTextPivotX > 0f && videoContainer.getWidth() > 0 && videoContainer.getHeight() > 0) {
                        videoContainer.setPivotX(textAnimatorInfo!!.artTextPivotX * videoContainer.getWidth())
                        videoContainer.setPivotY(textAnimatorInfo!!.artTextPivotY * videoContainer.getHeight())
                        // 贴纸容器使用相同的缩放中心
                        val pivotXRatio = textAnimatorInfo!!.artTextPivotX
                        val pivotYRatio = textAnimatorInfo!!.artTextPivotY
                        val stickerContainer = panelContainerView.stickerEditView.container
                        if (stickerContainer != null && stickerContainer.width > 0 && stickerContainer.height > 0) {
                            stickerContainer.pivotX = stickerContainer.width * pivotXRatio
                            stickerContainer.pivotY = stickerContainer.height * pivotYRatio
                        }
                    }
                    // Shrinks from full size to scaleSmall, for example 1 to 0.8 over 300 ms,
                    // through listeners that receive this view.
                    scaleValueAnimator = ValueAnimator.ofFloat(1f, textAnimatorInfo!!.scaleSmall)
                    scaleValueAnimator?.run {
                        setDuration(300)
                        addUpdateListener(VideoScaleUpdateListener(this@SSZBasePageComposeView))
                        addListener(VideoScaleAnimatorListener(this@SSZBasePageComposeView))
                        start()
                    }

                    // Along with the shrink, undoes the art-text lift by moving from
                    // -artTextTransY to 0, and records 0 as the target.
                    if (textAnimatorInfo!!.artTextTransY > 0) {
                        if (textAnimatorInfo!!.isNeedTransYByArtText) {
                            transValueAnimator = ValueAnimator.ofFloat(-textAnimatorInfo!!.artTextTransY, 0f)
                            destTranslationY = 0f
                            transValueAnimator?.run {
                                setDuration(300)
                                addUpdateListener(TransYUpdateListener(this@SSZBasePageComposeView))
                                start()
                            }
                        }
                    }
                } else {
                    // Translate-only shrink: it starts from the art-text lift if there is one.
                    // With artTextTransY 120 in use and transY 200, it runs from -120 to -200;
                    // without that lift, from 0 to -200.
                    if (textAnimatorInfo!!.transY > 0) {
                        var endTrans = 0f
                        if (textAnimatorInfo!!.isNeedTransYByArtText) {
                            if (textAnimatorInfo!!.artTextTransY > 0) {
                                endTrans = -textAnimatorInfo!!.artTextTransY
                            }
                        }
                        transValueAnimator = ValueAnimator.ofFloat(endTrans, -textAnimatorInfo!!.transY)
                        destTranslationY = -textAnimatorInfo!!.transY
                        transValueAnimator?.run {
                            setDuration(300)
                            addUpdateListener(ScaleSmallUpdateListener(this@SSZBasePageComposeView))
                            start()
                        }
                    } else {
                        MediaLogger.warn("SSZBasePageComposeView", "scaleSmallOfVideoContainer doNothing")
                    }
                }
            }
        } else {
            // Any running animation is cancelled before growing back, whichever path follows.
            if (textAnimatorInfo != null) {
                cancelAnimations()
                if (textAnimatorInfo!!.scaleSmall < 1 && textAnimatorInfo!!.scaleSmall > 0) {
                    // The reverse of the shrink: from scaleSmall back to 1.
                    scaleValueAnimator = ValueAnimator.ofFloat(textAnimatorInfo!!.scaleSmall, 1f)
                    scaleValueAnimator?.run {
                        setDuration(300)
                        addUpdateListener(ScaleBigUpdateListener(this@SSZBasePageComposeView))
                        addListener(ScaleBigAnimatorListener(this@SSZBasePageComposeView))
                        start()
                    }

                    if (textAnimatorInfo!!.artTextTransY > 0) {
                        if (textAnimatorInfo!!.isNeedTransYByArtText) {
                            // Re-applies the art-text lift, from 0 to -artTextTransY, and records
                            // it as the target so a keyboard show can jump to it.
                            transValueAnimator = ValueAnimator.ofFloat(0f, -textAnimatorInfo!!.artTextTransY)
                            destTranslationY = -textAnimatorInfo!!.artTextTransY
                            transValueAnimator?.run {
                                setDuration(300)
                                addUpdateListener(TransYBigUpdateListener(this@SSZBasePageComposeView))
                                addAnimatingListener(this)
                                start()
                            }
                        }
                    }
                } else {
                    if (textAnimatorInfo!!.transY > 0) {
                        var endTrans = 0f
                        if (textAnimatorInfo!!.isNeedTransYByArtText) {
                            if (textAnimatorInfo!!.artTextTransY > 0) {
                                endTrans = -textAnimatorInfo!!.artTextTransY
                            }
                        }
                        // The reverse of the translate-only shrink: with transY 200 and
                        // artTextTransY 120 in use, it runs from -200 back to -120.
                        transValueAnimator =
                            ValueAnimator.ofFloat(-textAnimatorInfo!!.transY, endTrans)
                        destTranslationY = endTrans
                        transValueAnimator?.run {
                            setDuration(300)
                            addUpdateListener(ScaleBigTransUpdateListener(this@SSZBasePageComposeView))
                            addAnimatingListener(this)
                            start()
                        }
                    } else {
                        MediaLogger.warn("SSZBasePageComposeView", "scaleBigOfVideoContainer doNothing")
                    }
                }
            }
        }
    }

    /**
     * 是否跳过缩放
     */
    open fun shouldSkipScale(isSmall: Boolean): Boolean {
        return false
    }

    /**
     * Stores the art-text lift for the next scale or translate call; the Int amount becomes a
     * Float, and nothing is stored while textAnimatorInfo is null.
     */
    fun updateArtTextTransY(data: SSZArtTextTransYData) {
        if (shouldSkipArtTextTransY(data)) {
            return
        }
        textAnimatorInfo?.artTextTransY = data.artTextTransY.toFloat()
        textAnimatorInfo?.isNeedTransYByArtText = data.needTransYByArtText
    }

    open fun shouldSkipArtTextTransY(data: SSZArtTextTransYData): Boolean {
        return false
    }

    /**
     * Marks the panel as animating art text from start until end or cancel; a cancelled
     * ValueAnimator also calls onAnimationEnd, so false is set on both callbacks.
     */
    fun addAnimatingListener(animator: ValueAnimator?) {
        animator?.run {
            this.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    panelContainerView.setArtTextAniming(true)
                }

                override fun onAnimationEnd(animation: Animator) {
                    panelContainerView.setArtTextAniming(false)

                }

                override fun onAnimationCancel(animation: Animator) {
                    panelContainerView.setArtTextAniming(false)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    /**
     * Moves only by the art-text lift, and only when it is needed and positive. isBig true runs
     * from 0 to -artTextTransY; with 120 that means from 0 to -120, target -120. isBig false runs
     * the other way, target 0.
     */
    fun animateTransY(isBig: Boolean) {
        panelContainerView.setArtTextAniming(false)
        if (shouldSkipTransY(isBig)) {
            return
        }
        hasTransYWhenShowKeyboard = false

        if (textAnimatorInfo != null && textAnimatorInfo!!.isNeedTransYByArtText) {
            if (textAnimatorInfo!!.artTextTransY > 0) {
                cancelAnimations()
                var startPos = -textAnimatorInfo!!.artTextTransY
                var endPos = 0f
                if (isBig) {
                    endPos = -textAnimatorInfo!!.artTextTransY
                    startPos = 0f
                }
                transValueAnimator = ValueAnimator.ofFloat(startPos, endPos)
                destTranslationY = endPos
                transValueAnimator?.run {
                    setDuration(300)
                    addUpdateListener(TransYAnimUpdateListener(this@SSZBasePageComposeView))
                    addAnimatingListener(this)
                    start()
                }
            }
        }
    }

    /**
     * 是否跳过trans Y
     */
    open fun shouldSkipTransY(isBig: Boolean): Boolean {
        return false
    }

    /**
     * Only running animators are cancelled; resetting the target to 0 stops a later keyboard show
     * from jumping to an old target.
     */
    fun cancelAnimations() {
        if (scaleValueAnimator != null && scaleValueAnimator!!.isRunning) {
            scaleValueAnimator?.cancel()
        }
        if (transValueAnimator != null && transValueAnimator!!.isRunning) {
            transValueAnimator?.cancel()
        }
        destTranslationY = 0f
    }

    /**
     * Default accepts every keyboard event.
     */
    open fun shouldIgnoreKeyboardEvent(event: MediaArtTextKeyboardTransYEvent): Boolean {
        return false
    }

    //endregion

    //region Keyboard

    /**
     * 键盘高度改变, 需要通知子类做出反应
     */
    open fun onKeyboardHeight(height: Int) {

    }

    //endregion

    //region Panel

    fun hideStickerEditing() {
        // Closes the art-text keyboard only when art-text editing is showing.
        panelContainerView.stickerEditView.run {
            if (isArtTextEditShowing()) {
                dismissArtTextKeyboard()
            }
        }
    }

    /**
     * Asks the view model to hide its open panel; this does nothing without a view model.
     */
    fun hidePanel() {
        viewModel?.hideShowingPanel()
    }

    /**
     * Closes the duration setting, passing true, only when it is showing.
     */
    fun closePage() {
        panelContainerView.stickerEditView.run {
            MediaLogger.info("SSZStickerEditView", "closePage")
            if (isDurationSettingShowing()) {
                hideArtDuration(true)
            }
        }
    }

    /**
     * Unregisters this view from the default EventBus and releases the panel container; after
     * this, none of the subscriber methods receive events.
     */
    fun registerEventBus() {
        EventBus.getDefault().unregister(this)
        panelContainerView.release()
    }

    //endregion

    //region Td

    fun postPanelLayout() {
        // The runnable runs later on the panel's UI thread, not inside this call.
        panelContainerView.post(PostPanelLayoutRunnable(this))
    }

    fun getPanelCallback(): PanelCallback? {
        return panelCallback
    }

    /**
     * The callback is kept here and pushed to the panel at once, so the panel container must be
     * set first.
     */
    fun setPanelCallback(panelCallback: PanelCallback?) {
        this.panelCallback = panelCallback
        panelContainerView.panelCallback = this.panelCallback
    }

    fun getMenuCallback(): MenuActionCallback? {
        return menuCallback
    }

    /**
     * The callback is kept here and pushed to the menu at once, so the menu container must be set
     * first.
     */
    fun setMenuCallback(menuCallback: MenuActionCallback?) {
        this.menuCallback = menuCallback
        menuContainer.setCallback(this.menuCallback)
    }

    fun setViewModel(vm : VM ?) {
        viewModel = vm
        // A null view model sends an empty business id to the shared FontPickerHelper.
        val bizId: String = vm?.businessId ?: ""
        FontPickerHelper.setBusinessId(bizId)
        menuContainer.setViewModel(viewModel)
        panelContainerView.viewModel = viewModel
        onViewModelSet(vm)
    }

    fun getDestTranslationY(): Float {
        return destTranslationY
    }

    fun setDestTranslationY(destPosTransY: Float) {
        destTranslationY = destPosTransY
    }

    fun getHasTransYWhenShowKeyboard(): Boolean {
        return hasTransYWhenShowKeyboard
    }

    fun setHasTransYWhenShowKeyboard(hasTransYWhenShowKeyboard: Boolean) {
        this.hasTransYWhenShowKeyboard = hasTransYWhenShowKeyboard
    }

    /**
     * The accessors below only read or write fields; setting a container does not push the current
     * view model or callbacks to it, so containers should be set before setViewModel,
     * setPanelCallback and setMenuCallback.
     */
    fun getMenuContainer(): MV {
        return menuContainer
    }

    fun setMenuContainer(menuContainer: MV) {
        this.menuContainer = menuContainer
    }

    fun getPanelContainerView(): PV {
        return panelContainerView
    }

    fun setPanelContainerView(panelContainerView: PV) {
        this.panelContainerView = panelContainerView
    }

    fun getScaleValueAnimator(): ValueAnimator? {
        return scaleValueAnimator
    }

    fun setScaleValueAnimator(scaleValueAnimator: ValueAnimator?) {
        this.scaleValueAnimator = scaleValueAnimator
    }

    fun getTransValueAnimator(): ValueAnimator? {
        return transValueAnimator
    }

    fun setTransValueAnimator(transValueAnimator: ValueAnimator?) {
        this.transValueAnimator = transValueAnimator
    }

    fun getTextAnimatorInfo(): TextAnimatorInfo? {
        return textAnimatorInfo
    }

    fun setTextAnimatorInfo(textAnimatorInfo: TextAnimatorInfo?) {
        this.textAnimatorInfo = textAnimatorInfo
    }

    fun getViewModel(): VM? {
        return viewModel
    }

    /**
     * Throws if read before setVideoContainer has run, like the other lateinit containers.
     */
    fun getVideoContainer(): FrameLayout {
        return videoContainer
    }

    fun setVideoContainer(videoContainer: FrameLayout) {
        this.videoContainer = videoContainer
    }

    fun getVideoContainerTransY(): Float {
        return videoContainerTransY
    }

    fun setVideoContainerTransY(videoContainerTransY: Float) {
        this.videoContainerTransY = videoContainerTransY
    }

    //endregion
}
