package com.dalveren.app.ui.home.native_home.preview_tools.utils

import android.view.View
import androidx.lifecycle.Observer
import com.dalveren.sz.mediasdk.editpage.panel.SSZEditPanelContainerView

/**
 * One observer for several owners, told apart by a case number, as the compiler merges observer
 * lambdas. Case 2: the edit panel's tts view state; the stickers take no multi-finger gestures while
 * the tts panel shows.
 */
class PreviewToolsObserver(private val owner: Any, private val case: Int) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        when (case) {
            2 -> (owner as SSZEditPanelContainerView).disableMultiFingerView.visibility =
                if (value == true) View.VISIBLE else View.GONE
        }
    }
}
