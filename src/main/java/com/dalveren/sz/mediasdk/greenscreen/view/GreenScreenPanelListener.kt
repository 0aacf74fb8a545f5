package com.dalveren.sz.mediasdk.greenscreen.view

import com.dalveren.sz.mediasdk.greenscreen.model.SSZGreenScreenBgIcon

/** The background list's taps: a background chosen, or one of the user's own deleted. */
interface GreenScreenPanelListener {
    fun onItemSelect(entity: SSZGreenScreenBgIcon, position: Int)

    fun onItemDelete(entity: SSZGreenScreenBgIcon)
}
