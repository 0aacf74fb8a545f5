/*
 * Adapts the sticker container wrapper for choosing a cover. It swaps in a cover-specific text
 * edit view and builds a style panel on demand, with color and highlight pickers and, when
 * enabled, a font picker. Sticker edits, touches and removals go to a ChooseCoverArtViewModel
 * built on stickerInstance, whose container is registered at construction. Touches and removals
 * look up the TextEditInfo in viewModel.stickerInfoMap, set an action type (1 for touch, 2 for
 * removal) on its extra info and report it through the view model's callback. Layout passes push
 * the usable text width into the view model.
 */
package com.dalveren.sz.mediasdk.coverchoose.mvp

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerComponent2
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.text.SSZStickerContainerWrapper
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.colorpicker.ColorPickerContainer
import com.dalveren.sz.mediasdk.ui.view.colorpicker.FontHighlightTypeView
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerView
import com.dalveren.szconfigurationcenter.ConfigCenter

class ChooseCoverArtContainerWrapper(context: Context, attrs: AttributeSet) : SSZStickerContainerWrapper(context, attrs) {

    /**
     * Property initializers and init blocks run in declaration order, so viewModel already exists
     * when the init block registers its container.
     */
    private val viewModel: ChooseCoverArtViewModel = ChooseCoverArtViewModel(stickerInstance)
    /**
     * Stays 0 until the first layoutContainer call, so anything reading it earlier gets no usable
     * width.
     */
    var textLimitWidth: Int = 0
        private set
    init {
        stickerInstance.registerContainer(viewModel.stickerContainer)
    }

    override fun configureStickerComponent(stickerComponent: StickerComponent2) {
        // The sticker instance is not rebound here.
    }

    /**
     * The base adjustment runs first, so opListener is notified only after the position has been
     * adjusted.
     */
    override fun adjustArtTextPosition() {
        super.adjustArtTextPosition()
        opListener?.onAdjustArtTextPosition()
    }

    fun setCallback(callback: ChooseCoverArtCallback?) {
        viewModel.callback = callback
    }

    /**
     * Does not call super; it removes only the sticker last set as editStickerVm and clears the
     * edit text, leaving editStickerVm itself unchanged.
     */
    override fun removeEditSticker() {
        editStickerVm?.let { stickerInstance.removeSticker(it) }
        artTextEditView?.updateEditText("")
    }

    override fun layoutContainer(l: Int, t: Int, r: Int, b: Int) {
        super.layoutContainer(l, t, r, b)
        // Recomputed on every layout so the limit follows container size changes: containerWidth
        // minus twice c.n(context, 16), handed straight to the view model.
        textLimitWidth = containerWidth - androidx.appcompat.c.n(context, 16) * 2
        viewModel.editTextWidth = textLimitWidth
    }

    override fun bindArtTextCallback() {
        // Replace the default edit view with the cover variant at the same position
        artTextEditView?.let { editView ->
            val indexOfChild: Int = indexOfChild(editView)
            // The replacement happens before super.bindArtTextCallback so the base class binds its
            // callbacks to the cover view rather than the discarded one.
            artTextEditView = CoverArtTextEditView(editView.context)
            // A negative index means the old view was not a child of this container, so the new
            // one is appended instead of taking its slot.
            if (indexOfChild < 0) {
                addView(artTextEditView)
            } else {
                removeView(editView)
                addView(artTextEditView, indexOfChild)
            }
        }
        super.bindArtTextCallback()
    }

    /**
     * Duration edits are ignored for cover art.
     */
    override fun applyArtDurationEdit(info: TextEditInfo?, duration: String?) {}

    fun showTextStylePanel(
        info: TextEditInfo?,
        actionType: String,
        showColorPicker: Boolean
    ) {
        // A null jobId becomes an empty string.
        artTextEditView?.jobId = jobId.orEmpty()
        (artTextEditView as? CoverArtTextEditView)?.let { editView ->
            if (showColorPicker) {
                // The panel is built only the first time for a given edit view; later calls reuse
                // it and only reselect values and toggle visibility.
                if (editView.stylePanelLayout == null) {
                    editView.stylePanelLayout = LinearLayout(editView.context).apply {
                        orientation = LinearLayout.VERTICAL
                    }
                    editView.stylePanelLayout?.setPadding(0, androidx.appcompat.c.n(editView.context, 10), 0, 0)
                    val panelParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Placed above the view with id lyt_art_text_panel.
                    panelParams.addRule(RelativeLayout.ABOVE, R.id.lyt_art_text_panel)
                    editView.addView(editView.stylePanelLayout, panelParams)

                    val highlightView = FontHighlightTypeView(editView.context)
                    editView.fontHighlightView = highlightView
                    highlightView.setFontHighlightTypeChangeCallback(CoverArtHighlightTypeCallback(editView))

                    val colorPicker = ColorPickerContainer(editView.context)
                    editView.colorPickerContainer = colorPicker
                    colorPicker.recyclerView.adapter = colorPicker.colorAdapter
                    editView.colorPickerContainer?.let { container ->
                        val highlightParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        highlightParams.gravity = Gravity.CENTER
                        highlightView.layoutParams = highlightParams
                        // Index 0 puts the highlight toggle ahead of the color list inside the
                        // color picker container.
                        container.addView(highlightView, 0)
                    }
                    editView.colorPickerContainer?.setColorPickerCallback(androidx.core.view.inputmethod.b(editView))

                    editView.stylePanelLayout?.let { layout ->
                        layout.removeAllViews()
                        val colorParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        colorParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        colorParams.topMargin = androidx.appcompat.c.n(layout.context, 14)
                        colorParams.bottomMargin = colorParams.topMargin
                        // Index 0 in the vertical panel; if a font picker is added later at index
                        // 0 it ends up above the color picker.
                        layout.addView(editView.colorPickerContainer, 0, colorParams)
                    }

                    val fontPickerHelper = FontPickerHelper
                    if (fontPickerHelper.isEnabled()) {
                        editView.fontPickerView = FontPickerView(editView.context)
                        // The highlight toggle moves from the color picker into the font picker
                        (editView.fontHighlightView?.parent as? ViewGroup)?.removeView(editView.fontHighlightView)
                        editView.colorPickerContainer?.let { container ->
                            val paddingLeft = ConfigCenter.getDimensionPixelSize(R.dimen.media_sdk_text_color_picker_padding_left)
                            // With the toggle moved out, the color list gets a configured left
                            // padding instead.
                            container.recyclerView.setPadding(paddingLeft, 0, 0, 0)
                        }
                        val fontPicker = FontPickerView(editView.context)
                        editView.fontPickerView = fontPicker
                        fontPicker.setFontList(fontPickerHelper.getFontList())
                        editView.fontHighlightView?.let { fontHighlightView ->
                            editView.fontPickerView?.let { picker ->
                                val toggleParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                toggleParams.gravity = Gravity.FILL_VERTICAL
                                picker.addView(fontHighlightView, 0, toggleParams)
                            }
                        }
                        val pickerParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        pickerParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        editView.stylePanelLayout?.addView(editView.fontPickerView, 0, pickerParams)
                        editView.fontPickerView?.setFontPickerCallback(CoverArtFontPickerCallback(editView))
                    }
                }
                // Runs on every show with the picker, so selections track the current info; a null
                // info selects highlight type 0, font 0 and whatever colorIndexOf returns for
                // null.
                editView.fontHighlightView?.setFontHighlightType(info?.fontHighlightType ?: 0)
                editView.fontPickerView?.setFontItemSelect(info?.fontId ?: 0)
                editView.colorPickerContainer?.setColorItemSelect(editView.colorIndexOf(info))
                editView.stylePanelLayout?.visibility = View.VISIBLE
            } else {
                // The panel is only hidden, not removed, so a later call with showColorPicker true
                // reuses it.
                editView.stylePanelLayout?.visibility = View.GONE
            }
            editView.showTextEdit(info, actionType, "cover_chooser")
        }
    }

    /**
     * Remembering the sticker as editStickerVm is what lets removeEditSticker find it later.
     */
    override fun onStickerEdit(stickerVm: StickerVm) {
        setContainerInfoForSticker(stickerVm);
        editStickerVm = stickerVm

        viewModel.updateSticker(stickerVm)
    }

    override fun removeStickerView(view: View, stickerVm: StickerVm?, isCancel: Boolean) {
        super.removeStickerView(view, stickerVm, isCancel)
        stickerVm?.let {
            // The entry is removed from the map before the callback, so the listener sees the
            // sticker already gone from the view model's tracking.
            viewModel.stickerInfoMap[it.objectId]?.let { textEditInfo ->
                viewModel.stickerInfoMap.remove(it.objectId)
                viewModel.extraInfoOf(textEditInfo).actionType = 2
                // filterDeleteUpdate is copied only for the duration of the callback and then
                // reset, so the flag does not stay on the info.
                textEditInfo.filterDeleteUpdate = it.filterDeleteUpdate
                viewModel.callback?.onStickerInfoChanged(textEditInfo)
                //reset
                textEditInfo.filterDeleteUpdate = false
            }

            // The component is detached after the listener has been told about the removal.
            it.component?.detach()

            Logger2.info("ChooseCoverArtViewModel", "removeSticker $it")
        }
    }

    override fun handleStickerTouchEvent(
        isDown: Boolean,
        stickerVm: StickerVm,
        isMove: Boolean
    ) {
        // Guide lines are hidden on touch up only for text stickers; other stickers leave them as
        // they are.
        if ((stickerVm is TextEditInfo) && !isDown) {
            setTopLineVisible(false)
            setBottomLineVisible(false)
        }
        // Stickers not in stickerInfoMap are only logged; no callback fires for them.
        viewModel.stickerInfoMap[stickerVm.objectId]?.let { textEditInfo ->
            viewModel.extraInfoOf(textEditInfo).also {
                it.actionType = 1
                it.rectInfo = stickerVm.rectInfo
                it.hidden = false
                // tranZ is truncated toward zero, so a z of 2.7 gives stickerIndex 2.
                it.stickerIndex = stickerVm.tranZ.toInt()
            }

            textEditInfo.setVisibility(View.VISIBLE)
            // Clearing pendingUpdate drops any queued change so the touch result reported next is
            // what the listener gets.
            textEditInfo.pendingUpdate = null

            Logger2.info("ChooseCoverArtViewModel", "changeStickerVisibleState : stickerVm.objectId = ${stickerVm.objectId}")
            viewModel.callback?.onStickerInfoChanged(textEditInfo)
        }
        Logger2.info("ChooseCoverArtContainerWrapper", "handleStickerTouchEvent: isDown = $isDown ; isMove = $isMove ; stickerVm.id = ${stickerVm.objectId}")
    }

    override fun onTextEditFinished(textEditInfo: TextEditInfo, isCreateText: Boolean, isMeasureCache: Boolean) {
        // The listener is told before the text check, so it also hears about edits that end up
        // removing the sticker.
        opListener?.onTextEditFinish(textEditInfo)
        val text = textEditInfo.text
        // Null, empty or whitespace-only text such as "   " deletes the sticker and skips all view
        // model updates.
        if (text.isNullOrEmpty() || text.isBlank()) {
            stickerInstance.removeSticker(textEditInfo)
            return
        }
        Logger2.info("ChooseCoverArtViewModel", "handleTextEditDone : isCreateText = $isCreateText")
        if (isCreateText) {
            Logger2.info("ChooseCoverArtViewModel", "handleTextEdit : isCreate = true")
            // Removing before adding keeps a single entry in editStore when a created sticker
            // passes through here again.
            viewModel.editStore.removeSticker(textEditInfo)
            if (!TextUtils.isEmpty(textEditInfo.text)) {
                // needAccumulate is set before the sticker enters the store.
                textEditInfo.needAccumulate = true;
                viewModel.editStore.addSticker(textEditInfo)
            }
        } else {
            // Existing stickers go through the same updateSticker path that onStickerEdit uses.
            viewModel.updateSticker(textEditInfo)
        }
        Logger2.info("ChooseCoverArtContainerWrapper", "handleTextEditDone : isCreate = $isCreateText")
    }
}
