package com.dalveren.sz.mediasdk.ui.fragment

import android.widget.PopupWindow

/** The folder list closed: the title's arrow points down again. */
class FolderPopupDismissListener(private val fragment: SSZNewMediaFragment) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        fragment.topBar?.setFolderExpanded(false)
    }
}
