package com.dalveren.sz.mediasdk.ui.activity.textsticker

import android.view.View
import com.dalveren.sz.mediasdk.widget.softinput.SoftInputHeightProvider

/**
 * Keeps the text editor's pickers and edit window above the soft keyboard: the keyboard's height is kept in
 * [TextEditView.cachedScale] for the next enter animation; the pickers show with the keyboard (unless hidden)
 * and, when asked, hide with it.
 */
class SoftInputCallback(private val view: TextEditView) : SoftInputHeightProvider.KeyboardSizeChangeListener {

    override fun onKeyboardSizeChanged(keyboardHeight: Int, screenHeight: Int, visibleHeight: Int) {
        if (keyboardHeight > 0) {
            TextEditView.cachedScale = keyboardHeight.toFloat()
            view.editContainer.setPadding(0, 0, 0, keyboardHeight)
            if (!view.hidePickColor) view.pickerContainer.visibility = View.VISIBLE
        } else {
            view.editContainer.setPadding(0, 0, 0, 0)
            if (view.hidePickColorWhenKeyboardHide) view.pickerContainer.visibility = View.INVISIBLE
        }
    }
}
