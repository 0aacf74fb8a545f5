package com.dalveren.sz.mediasdk.editpage.panel

import android.view.View

/** A tap on the panel container's free area confirms its top-most open layer. */
class PanelClickListener(private val container: SSZBasePanelContainerView<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        container.onPanelConfirm()
    }
}
