package com.dalveren.sz.mediasdk.coverchoose.mvp

import android.content.Context
import android.widget.LinearLayout
import com.dalveren.sz.mediasdk.text.SSZArtTextEditView
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.colorpicker.ColorPickerContainer
import com.dalveren.sz.mediasdk.ui.view.colorpicker.FontHighlightTypeView
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerHelper
import com.dalveren.sz.mediasdk.ui.view.fontpicker.FontPickerView

/**
 * The cover page's art text editor: the art text panel with a style panel over it (font, highlight
 * and colour pickers) whose picks apply to the text being edited.
 */
class CoverArtTextEditView(context: Context) : SSZArtTextEditView(context), CoverChooseMvpView {
    var stylePanelLayout: LinearLayout? = null
    var fontHighlightView: FontHighlightTypeView? = null
    var colorPickerContainer: ColorPickerContainer? = null
    var fontPickerView: FontPickerView? = null

    /** The colour the colour picker marks for the text. */
    fun colorIndexOf(info: TextEditInfo?): Int = info?.fontColorId ?: 0

    fun onColorPicked(color: Int) {
        mTextEditInfo?.fontColorId = color
        mEditText?.setTextColor(color)
    }

    fun onHighlightTypePicked(type: Int) {
        mTextEditInfo?.fontHighlightType = type
    }

    fun onFontPicked(fontId: Int) {
        mTextEditInfo?.fontId = fontId
        mEditText?.typeface = FontPickerHelper.getTypeface(context, fontId)
    }
}

class CoverArtHighlightTypeCallback(private val editView: CoverArtTextEditView) : (Int) -> Unit {
    override fun invoke(type: Int) = editView.onHighlightTypePicked(type)
}

class CoverArtFontPickerCallback(private val editView: CoverArtTextEditView) : (Int) -> Unit {
    override fun invoke(fontId: Int) = editView.onFontPicked(fontId)
}
