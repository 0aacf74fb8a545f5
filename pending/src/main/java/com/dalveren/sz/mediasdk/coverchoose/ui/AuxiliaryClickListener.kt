package com.dalveren.sz.mediasdk.coverchoose.ui

import android.view.View

/** A tap on the cover panel's blocker over the page confirms what is open. */
class AuxiliaryClickListener(private val container: SSZCoverPagePanelContainerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        container.onPanelConfirm()
    }
}
