package com.dalveren.sz.mediasdk.editpage.panel

import androidx.lifecycle.Observer

/**
 * One observer for several owners, told apart by a case number, as the compiler merges observer
 * lambdas. Case 0: the page's `reportTextInfo`; when true the edit panel hands the infos of its text
 * stickers (text, tts, where each starts) to the view model.
 */
class EditPanelObserver(private val owner: Any, private val case: Int) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        when (case) {
            0 -> if (value == true) {
                val container = owner as SSZEditPanelContainerView
                container.getViewModel()?.updateTextStickerDuration(container.getTextInfoList())
            }
        }
    }
}
