/*
 * Wraps the sticker layout in a FrameLayout, owns a lazily built StickerManager, and serves as the
 * StickerContainer that the manager calls back into to add, remove, select and edit sticker views.
 * Text reaches the manager through two editors. The first is a plain TextEditView that
 * ensureTextEditView creates on demand. The second is the art-text editor, whose callback either
 * dismisses the edit, opens the duration panel, or re-adds the sticker through onTextEditFinished
 * and handleTextEditExit. layoutContainer should run before any editing, because it computes the
 * fitted container size and offsets that setContainerInfoForSticker copies into each StickerVm and
 * that the text editor uses for its sizes.
 */
package com.dalveren.sz.mediasdk.text

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerManager
import com.dalveren.sz.mediasdk.editpage.panel.sticker.StickerPanelHost
import com.dalveren.sz.mediasdk.event.MediaEvent
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerCallback
import com.dalveren.sz.mediasdk.sticker.StickerComponent2
import com.dalveren.sz.mediasdk.sticker.StickerContainer
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextDoneClickListener
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditView
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.gif.SSZMediaGifImageView
import com.dalveren.sz.mediasdk.ui.view.edit.line.MediaPickEditLineView
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.SSZMediaStickerContainer
import com.dalveren.sz.mediasdk.ui.view.edit.text.StickerTextAdapter
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import org.greenrobot.eventbus.EventBus

@SuppressLint("ViewConstructor")
open class SSZStickerContainerWrapper : FrameLayout, StickerContainer {

    override val container: SSZMediaStickerContainer
        get() = stickerContainer
    override val centerLocation: IntArray
        get() = mediaPickEditLineView.centerLocation
    override val sourceView: FrameLayout
        get() = this@SSZStickerContainerWrapper

    /**
     * Built on first use rather than in the constructor, so the overridable createStickerHost and
     * configureStickerComponent are not called during construction. The also block passes the new
     * manager to configureStickerComponent as the StickerComponent2 it configures.
     */
    val stickerInstance: StickerManager by lazy {
        StickerManager(
            context,
            createStickerHost(),
        ).also(::configureStickerComponent)
    }

    /**
     * Installs the default text adapter; subclasses can override this to configure the component
     * differently.
     */
    open fun configureStickerComponent(stickerComponent: StickerComponent2) {
        stickerComponent.setAdapter(StickerTextAdapter(true, false))
    }

    /**
     * Passes this wrapper in, so host callbacks can reach its fields and hooks.
     */
    open fun createStickerHost(): StickerCallback = StickerCallbackImpl(this)

    companion object {
        const val INITIAL_STATE = 0

        // For SSZBasePanelContainerView (the perf hook its calls into this view check)
        @JvmField
        var perfEntry: com.appsflyer.internal.interfaces.IAFz3z? = null
    }

    /**
     * Receives the text-edit-finished and text-sticker-click notifications; while it is null,
     * neither is sent.
     */
    var opListener: StickerOpListener? = null

    val deleteView: RelativeLayout
    /**
     * showArtTextEditView tests this view's on-screen rect for overlap with the edited sticker;
     * while it is null, no transY data is applied.
     */
    var viewOverlappingText: RelativeLayout? = null
    var viewOverlappingTextKeyboard: RelativeLayout? = null
    var mediaPickEditLineView: MediaPickEditLineView

    val stickerContainer: SSZMediaStickerContainer
    val flRoot: FrameLayout

    var textEditView: TextEditView? = null
    var adaptRegion: AdaptRegion? = null
    var enableArtText: Boolean = false
    var artTextEditView: SSZArtTextEditView? = null
    var artDurationSettingView: SSZArtDurationSettingView? = null

    /**
     * Set from the thumb size in layoutContainer.
     */
    var uiWidth = 0
    var uiHeight = 0
    var containerWidth = 0
    var containerHeight = 0
    /**
     * Despite the names, halfUiHeight and halfUiWidth hold the top and left offsets of the fitted
     * container that layoutContainer computes, not halves of the UI size.
     */
    var halfUiHeight = 0
    var halfUiWidth = 0
    /**
     * Records the last value passed to updateGifPlayback.
     */
    var stickerPlaying = false
    /**
     * Set by onStickerEdit and cleared by removeStickerView on any removal, even when a different
     * sticker is removed.
     */
    var editStickerVm: StickerVm? = null

    /**
     * The setter mirrors the id into JobContext and maps null to an empty string, both for the
     * stored id and for the business-id lookup.
     */
    var jobId: String? = null
        set(value) {
            field = value
            JobContext.jobId = value ?: ""
            JobContext.businessId = JobUtils.getBusinessId(value ?: "")
        }
    var topMargin = 0
    var hidePickColor = false

    /**
     * Recomputed on every read. It returns "photo" only when a compose entity exists for jobId and
     * is a multi-photo post; a null jobId or a missing entity gives "video".
     */
    val postType: String
        get() {
            var editEntity: SSZEditPageComposeEntity? = null
            jobId?.let {
                editEntity = EditPageManager.getInstance().getComposeEntity(it)
            }
            val isMultiPhoto = editEntity?.isMultiPhotoPost ?: false
            return if (isMultiPhoto) {
                "photo"
            } else {
                "video"
            }
        }


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Runs for both constructors. The layout is inflated with attachToRoot set to true, so every
     * view found here is a descendant of this wrapper.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.media_sdk_sticker_container, this, true)
        stickerContainer = view.findViewById(R.id.sticker_container)
        mediaPickEditLineView = view.findViewById(R.id.view_line)
        deleteView = view.findViewById(R.id.rl_delete)
        flRoot = view.findViewById(R.id.fl_sticker_root)
        artTextEditView = view.findViewById(R.id.view_art_text)
        artDurationSettingView = view.findViewById(R.id.view_art_duration)
        bindArtTextCallback()
    }

    val artTextEditInfo: TextEditInfo?
        get() = artTextEditView?.textEditInfo

    val artEditTextInfo: TextEditInfo?
        get() = artDurationSettingView?.textEditInfo

    val isArtDurationShowing: Boolean
        get() = artDurationSettingView?.isDisplayed() ?: false

    val isArtTextEditShown: Boolean
        get() = artTextEditView?.visibility == View.VISIBLE

    /**
     * True while either art editor is up: the text edit view is visible or the duration panel
     * reports itself displayed.
     */
    val isAnyArtEditShowing: Boolean
        get() = isArtTextEditShown || isArtDurationShowing

    // ================================================================
    // open/override 管道 — 子类扩展点
    // ================================================================

    /** 艺术字时长面板显示状态变化回调 — 默认空实现 */
    open fun onArtTextPanelChanged(isArtTextPanel: Boolean) {}

    /** 应用艺术字 transY — 默认空实现 */
    open fun applyArtTextTransY(transYData: SSZArtTextTransYData) {}

    /** 编辑状态变化回调 — 默认空实现 */
    open fun onEditStateChanged(isEdit: Boolean) {}

    /** 艺术字编辑退出时的回调 — 默认空实现 */
    open fun onTextEditDismissed() {}

    /** 批量文字更新回调 — 默认空实现 */
    open fun onTextEditsUpdated(textEditList: ArrayList<TextEditInfo>) {}

    /** 艺术字编辑取消时的回调 — 默认空实现 */
    open fun onTextEditCancel() {}

    /** 判断是否正在切换 TextMode — 默认不拦截 */
    open fun isSwitchingTextMode(): Boolean = false

    /** 对 TextEditView 应用样式，子类可覆盖 */
    open fun applyTextEditStyle(textEditView: TextEditView) {
        textEditView.editStyle = 3
        textEditView.editLayoutStyle = 4
    }

    /** 输入面板已展开时将其收起 */
    open fun adjustArtTextPosition() {
        // Hides the input panel only when it has a measured height above zero, so calling this
        // while the panel is already collapsed does nothing.
        artTextEditView?.let {
            val panelView = it.mArtTextEditPanel
            if (panelView != null && panelView.height > 0) {
                it.hideWithAnimation(panelView)
            }
        }
    }

    /**
     * Acts only while the art editor is visible: it collapses the panel first and then records the
     * text input.
     */
    fun finishArtTextEdit() {
        if (artTextEditView?.visibility == View.VISIBLE) {
            adjustArtTextPosition()
            artTextEditView?.trackTextInput()
        }
    }

    /**
     * Clears the stickers before releasing the manager. If stickerInstance was never used, this
     * first access creates it just to release it.
     */
    open fun release() {
        Logger2.debug("SSZStickerContainerWrapper", "release")
        stickerInstance.clearStickers()
        stickerInstance.release()
    }

    /**
     * Does nothing when no sticker is being edited.
     */
    open fun removeEditSticker() {
        editStickerVm?.let {
            stickerInstance.removeSticker(it)
        }
    }

    // ================================================================
    // Art Text Duration 管道实现
    // ================================================================

    fun showArtTextEditView(
        textEditInfo: TextEditInfo?,
        textEditType: String = "edit",
        entrance: String? = null,
    ) {
        // Pushes the current job id into the art editor on every call.
        artTextEditView?.jobId = jobId ?: ""
        if (textEditType == "edit") {
            // The overlap check runs only for the "edit" type, and only when entrance,
            // textEditInfo and viewOverlappingText are all present. Otherwise applyArtTextTransY
            // is not called.
            if (entrance != null && textEditInfo != null && viewOverlappingText != null) {
                val tnyData = SSZArtTextTransYData()
                tnyData.artTextTransY = viewOverlappingText?.height ?: 0
                val rect = Rect()
                viewOverlappingText?.getGlobalVisibleRect(rect)
                //获取选中text的rect
                val rectSticker = Rect()
                textEditInfo.component?.let {
                    (it as StickerComponent).stickerView?.getGlobalVisibleRect(rectSticker)
                }
                //判断二者是否相交
                val isIntersect = Rect.intersects(rect, rectSticker)
                Logger2.info("SSZStickerContainerWrapper", "showArtTextEditView rect:${rect} stickerRect:${rectSticker} hasIntersects:${isIntersect}")
                tnyData.needTransYByArtText = isIntersect
                applyArtTextTransY(tnyData)
            }
        }
        // The editor is shown after the transY decision, and then the layout hook runs and an
        // EventBus event is posted.
        artTextEditView?.showTextEdit(textEditInfo, textEditType, entrance)
        onEditLayoutChanged()
        EventBus.getDefault().post(MediaEvent(12))
    }

    /**
     * Trim params are collected only when this object also implements StickerPanelHost. Empty text
     * is replaced by null before binding, but null text keeps the info: text "" binds null, while
     * text null binds the info unchanged.
     */
    open fun applyArtDurationEdit(textEditInfo: TextEditInfo?, editTextCode: String?) {
        val trimParams = ArrayList<SSZMediaStickerTrimParam>()
        if (this is StickerPanelHost) {
            val viewModelTextStickerData = this.viewModel.getStickerTrimParams()
            if (viewModelTextStickerData.isNotEmpty()) {
                trimParams.addAll(viewModelTextStickerData)
            }
        }
        var finalInfo = textEditInfo
        if (textEditInfo != null) {
            if (textEditInfo.text?.isEmpty() == true) {
                finalInfo = null
            }
        }
        artDurationSettingView?.bindTextStickers(finalInfo, jobId ?: "", trimParams, editTextCode)
        onArtTextPanelChanged(true)
        onEditLayoutChanged()
    }

    open fun onEditLayoutChanged() {
    }


    /**
     * Routes the art editor's three outcomes. A confirm either exits or opens the duration panel.
     * An update re-adds or recreates the sticker. A batch commit goes to onTextEditsUpdated.
     */
    open fun bindArtTextCallback() {
        artTextEditView?.textEditCallback = object : SSZArtTextEditView.TextEditCallback {
            override fun onTextEditConfirmed(textEditInfo: TextEditInfo) {
                // 1. 最先关闭输入法 panel
                adjustArtTextPosition()
                // 2. 用户主动清空文字且无艺术字 → 直接退出
                val hasArtText = hasArtText()
                // Exits when the text is null or empty and no art-text sticker remains, or
                // whenever a subclass reports a text-mode switch. isSwitchingTextMode is asked
                // again below, so an override should give the same answer both times.
                if ((textEditInfo.text.isNullOrEmpty() && !hasArtText) || isSwitchingTextMode()) {
                    onTextEditDismissed()
                    onTextEditCancel()
                    // Only for a mode switch, the edit state is also reset and the art-text transY
                    // is cleared.
                    if (isSwitchingTextMode()) {
                        onEditStateChanged(false)
                        val tnyData = SSZArtTextTransYData()
                        tnyData.needTransYByArtText = false
                        applyArtTextTransY(tnyData)
                    }
                } else {
                    // Non-empty text, or empty text while art text still exists, goes on to the
                    // duration panel.
                    applyArtDurationEdit(textEditInfo, "edit_text")
                }
            }

            override fun onTextEditUpdated(textEditInfo: TextEditInfo?) {
                textEditInfo?.let {
                    // The sticker counts as new when the manager has no sticker for this info.
                    var isCreate = stickerInstance.findSticker(it) == null
                    // For a recreate, filterDeleteUpdate is held true only while the old sticker
                    // is removed. The size is reset to 0, the flag is cleared so the recreate
                    // happens once, and the sticker is then treated as new.
                    if (it.isNeedRecreate) {
                        it.filterDeleteUpdate = true
                        stickerInstance.removeSticker(it)
                        it.width = 0
                        it.height = 0
                        it.isNeedRecreate = false
                        it.filterDeleteUpdate = false
                        isCreate = true
                    }
                    onTextEditFinished(it, isCreate, true)
                }
            }

            override fun onTextEditsCommitted(textEditList: ArrayList<TextEditInfo>) {
                onTextEditsUpdated(textEditList)
            }
        }
    }

    open fun handleStickerTouchEvent(touchDown: Boolean, vm: StickerVm, isSwitch: Boolean) {
        // Both guide lines are hidden on touch release; setTopLineVisible and setBottomLineVisible
        // themselves ignore the call unless the delete view is visible.
        if (!touchDown) {
            setTopLineVisible(false)
            setBottomLineVisible(false)
        }
        Logger2.debug("SSZStickerContainerWrapper", "handleStickerTouchEvent: isDown = $touchDown ; stickerVm.id = ${vm.objectId}")
    }

    /**
     * True if any sticker is a TextEditInfo that is art text and whose minor type is not HashTag.
     * A null sticker list gives false.
     */
    fun hasArtText(): Boolean = stickerInstance.getStickers()?.any {
        it is TextEditInfo && it.minorType != StickerType.HashTag.code && it.isArtText
    } ?: false

    fun updateGifPlayback(isPlaying: Boolean) {
        // Only GIF stickers that have a view which is currently visible are touched, and only when
        // that view contains a gif_image child.
        stickerInstance.getStickers()?.forEach { stickerVm ->
            if (stickerVm.stickerView != null && StickerType.Gif.code == stickerVm.type && stickerVm.stickerView.visibility == View.VISIBLE) {
                val gifImage: SSZMediaGifImageView? =
                    stickerVm.stickerView.findViewById(R.id.gif_image)
                if (gifImage != null) {
                    if (isPlaying) {
                        gifImage.stop()
                    } else {
                        gifImage.start()
                    }
                }
            }
        }

        // The state is recorded even when no GIF sticker was found.
        stickerPlaying = isPlaying
    }

    /**
     * 隐藏艺术字键盘，返回是否成功处理（键盘原本开着）
     */
    fun dismissArtTextKeyboard(): Boolean {
        // Returns true whenever the editor flags the keyboard as shown, even if it has no edit
        // text to hide. Hiding casts the editor's context to Activity.
        return if (artTextEditView?.keyboardShow == true) {
            artTextEditView?.let {
                it.mEditText?.let { editText ->
                    ConfigCenter.hideKeyboard(it.context as Activity, editText)
                }
            }
            true
        } else {
            false
        }
    }

    /**
     * The listener is told first. Text that is null, empty or only whitespace, such as "  ",
     * removes the sticker. Non-blank text is re-added only for a new sticker; an existing one is
     * left as is here.
     */
    open fun onTextEditFinished(textEditInfo: TextEditInfo, isCreate: Boolean, bChange: Boolean) {
        opListener?.onTextEditFinish(textEditInfo)
        val textContent = textEditInfo.text
        if (textContent.isNullOrEmpty() || textContent.isBlank()) {
            stickerInstance.removeSticker(textEditInfo)
        } else {
            if (isCreate) {
                handleTextEditExit(textEditInfo, isCreate, bChange)
            }
        }
    }

    /**
     * Commits text only while the plain editor is visible; otherwise nothing happens.
     */
    fun dismissEdit() {
        Logger2.info("SSZStickerContainerWrapper", "dismissEdit")
        textEditView?.let {
            if (it.visibility == View.VISIBLE) {
                it.commitText()
            }
        }
    }

    /**
     * Removes before adding, so a sticker already held by the manager is replaced rather than
     * duplicated. needAccumulate records whether this was a creation.
     */
    open fun handleTextEditExit(textEditInfo: TextEditInfo, isCreate: Boolean, bChange: Boolean) {
        Logger2.debug("SSZStickerContainerWrapper", "handleTextEditExit : isCreate = $isCreate; bChange = $bChange")
        stickerInstance.removeSticker(textEditInfo)
        // TextUtils.isEmpty does not treat whitespace as empty, so here only null or "" skips the
        // re-add.
        if (!TextUtils.isEmpty(textEditInfo.text)) {
            Logger2.debug("SSZStickerContainerWrapper", "handleTextEdit : textEditInfo text = ${textEditInfo.text}")
            textEditInfo.needAccumulate = isCreate
            stickerInstance.addSticker(textEditInfo)
        }
    }

    fun hideArtDuration(isReset: Boolean) {
        // INVISIBLE keeps the panel's layout space. The event is posted only when the panel view
        // exists.
        artDurationSettingView?.let {
            it.visibility = View.INVISIBLE
            EventBus.getDefault().post(MediaEvent(2))
        }
        // A reset also clears the art-text transY and reports the art panel as closed.
        if (isReset) {
            val tnyData = SSZArtTextTransYData()
            tnyData.needTransYByArtText = false
            applyArtTextTransY(tnyData)
            onArtTextPanelChanged(false)
        }
    }


    override fun onStickerRemoved(stickerVm: StickerVm?) {}

    override fun onStickerEdit(stickerVm: StickerVm) {
        // Container metrics are copied into the sticker before it is remembered as the edited one.
        setContainerInfoForSticker(stickerVm)
        editStickerVm = stickerVm
    }

    open fun onStickerClick(stickerVm: StickerVm) {
        // The view is marked selected for every sticker, but only text stickers are forwarded to
        // the listener.
        stickerVm.stickerView.isSelected = true
        if (stickerVm is TextEditInfo) {
            opListener?.onTextStickerClick(stickerVm)
        }

        Logger2.debug("SSZStickerContainerWrapper", "stickerClick : stickerVm.id = ${stickerVm.objectId}")
    }

    final override fun onStickerSelectionChanged(stickerVm: StickerVm?, isSelected: Boolean) {}

    fun setContainerInfoForSticker(stickerVm: StickerVm) {
        stickerVm.uiHeight = uiHeight
        stickerVm.uiWidth = uiWidth
        stickerVm.containerHeight = containerHeight
        stickerVm.containerWidth = containerWidth
        stickerVm.halfUiHeight = halfUiHeight
        stickerVm.halfUiWidth = halfUiWidth
        Logger2.debug("SSZStickerContainerWrapper", "setContainerInfoForSticker : stickerVm.id = ${stickerVm.objectId}")
    }

    /**
     * Fits the publish aspect ratio inside the thumb and centers it. For publish 1080x1920
     * (0.5625) in thumb 1080x1600 (0.675), the ratio is narrower, so h=1600, w=900 and l=90. For
     * publish 1920x1080 in the same thumb, w=1080, h=607 and t=496.
     */
    open fun layoutContainer(publishSizeW: Int, publishSizeH: Int, thumbWidth: Int, thumbHeight: Int) {
        uiWidth = thumbWidth
        uiHeight = thumbHeight

        var l = 0
        var t = 0
        var w: Int
        var h: Int
        val publishSizeRt = publishSizeW.toFloat() * 1.0f / publishSizeH
        val thumbRt = thumbWidth.toFloat() * 1.0f / thumbHeight
        if (publishSizeRt > thumbRt) {
            w = thumbWidth
            h = (w / publishSizeRt).toInt()
            t = (thumbHeight - h) / 2
        } else {
            h = thumbHeight
            w = (h * publishSizeRt).toInt()
            l = (thumbWidth - w) / 2
        }
        // Inside a FrameLayout subclass, LayoutParams resolves to FrameLayout.LayoutParams. The
        // params are assigned back below so the new size and margins take effect.
        val lp = stickerContainer.layoutParams as LayoutParams

        lp.width = w
        lp.height = h
        lp.leftMargin = l
        lp.topMargin = t
        halfUiWidth = l
        halfUiHeight = t
        containerWidth = w
        containerHeight = h

        stickerContainer.layoutParams = lp
        // The guide lines are sized to the whole thumb, not to the fitted container.
        mediaPickEditLineView.updateSize(thumbWidth, thumbHeight)
    }

    /**
     * The guide line changes only while the delete view is visible; otherwise the call is ignored.
     */
    final override fun setTopLineVisible(topLineViewVisible: Boolean) {
        if (deleteView.visibility == View.VISIBLE) {
            mediaPickEditLineView.topLineView.visibility = if (topLineViewVisible) View.VISIBLE else View.GONE
        }
    }

    final override fun setBottomLineVisible(bottomLineViewVisible: Boolean) {
        if (deleteView.visibility == View.VISIBLE) {
            mediaPickEditLineView.bottomLineView.visibility = if (bottomLineViewVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each sticker view is added with wrap-content size; its position is left to the sticker code.
     */
    final override fun addStickerView(view: View) {
        Logger2.debug("SSZStickerContainerWrapper", "addStickerView : view = $view")
        stickerContainer.addView(view, RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun removeStickerView(view: View, vm: StickerVm?, isRelease: Boolean) {
        stickerContainer.removeView(view)
        editStickerVm = null

        Logger2.debug("SSZStickerContainerWrapper", "removeStickerView : fromUser = $isRelease")
    }

    /**
     * When clipEnabled is false, the root clips its children and both guide lines are hidden.
     */
    final override fun setStickerClipEnabled(clipEnabled: Boolean) {
        if (clipEnabled) {
            flRoot.clipChildren = false
        } else {
            flRoot.clipChildren = true
            setTopLineVisible(false)
            setBottomLineVisible(false)
        }
    }

    final override fun isTouchEnabled(): Boolean = true

    open fun hideEditSticker() {
        Logger2.debug("SSZStickerContainerWrapper", "changeStickerVisibleState : hidden = true")
        editStickerVm?.setVisibility(View.GONE)
    }

    /**
     * Copies container metrics into the sticker, creates the editor if needed, and derives the
     * hashtag flag from minorType; a null info passes null and false.
     */
    fun showTextEdit(textEditInfo: TextEditInfo?, fromType: Int) {
        textEditInfo?.apply { setContainerInfoForSticker(this) }
        ensureTextEditView()
        textEditView?.show(textEditInfo, fromType, textEditInfo?.minorType == StickerType.HashTag.code, jobId, postType)
    }

    /**
     * The editor is created once and added while invisible. jobId and the top margin are applied
     * before the style hook runs.
     */
    fun ensureTextEditView() {
        if (textEditView == null) {
            val newEditView = TextEditView(context, null)
            textEditView = newEditView
            newEditView.visibility = View.INVISIBLE
            addView(newEditView)
            newEditView.jobId = jobId
            applyTopMargin()
            textEditView?.setTextEditViewCallback(TextEditViewCallbackImpl(this))
            val padding16dp = androidx.appcompat.c.n(context, 16)
            newEditView.hidePickColor = hidePickColor
            // The editor's video size is the container size minus padding16dp on each side. It is
            // captured only at creation, so later layoutContainer calls do not update it, and a
            // container that was never laid out gives negative values.
            newEditView.videoShowWidth = containerWidth - padding16dp * 2
            newEditView.videoShowHeight = containerHeight - padding16dp * 2
            applyTextEditStyle(newEditView)
        }
    }

    /**
     * Swaps the default done button for the tv_add_done_dynamic button and moves the edit window
     * down by topMargin. When no editor exists yet, only the root params are touched.
     */
    open fun applyTopMargin() {
        textEditView?.let {
            it.doneButton.visibility = View.INVISIBLE
            val editLayoutParams = it.editWindowView.layoutParams as RelativeLayout.LayoutParams
            editLayoutParams.topMargin = topMargin
            it.editWindowView.layoutParams = editLayoutParams
            val doneNetView = it.findViewById<RobotoTextView>(R.id.tv_add_done_dynamic)
            doneNetView.visibility = View.VISIBLE
            doneNetView.setOnClickListener(TextDoneClickListener(it))
        }
        val lp = flRoot.layoutParams as LayoutParams
        lp.topMargin = topMargin
    }

}
