package com.dalveren.sz.mediasdk.ui.view.topbar

/** The take page album's top bar: the folder title was tapped. */
interface TopBarCallback {
    fun onLibraryClick()
}
