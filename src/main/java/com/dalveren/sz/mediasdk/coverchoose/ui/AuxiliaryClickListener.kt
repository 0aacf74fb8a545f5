package com.dalveren.sz.mediasdk.coverchoose.ui

import android.view.View

/** A tap on the cover panel's blocking layer confirms its top-most open layer. */
class AuxiliaryClickListener(private val container: SSZCoverPagePanelContainerView) : View.OnClickListener {
    override fun onClick(v: View) {
        container.onPanelConfirm()
    }
}
