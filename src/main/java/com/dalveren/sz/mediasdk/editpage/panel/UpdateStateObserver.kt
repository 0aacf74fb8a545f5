package com.dalveren.sz.mediasdk.editpage.panel

import androidx.lifecycle.Observer

/** The page's `updateState`: the edit panel lays its sticker layer out to the video size (width, height). */
class UpdateStateObserver(private val container: SSZEditPanelContainerView) : Observer<Pair<Int, Int>?> {
    override fun onChanged(value: Pair<Int, Int>?) {
        if (value != null) {
            container.updateLayoutSize(value.first, value.second)
        }
    }
}
