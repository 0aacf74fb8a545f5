package com.dalveren.sz.mediasdk.ui.view.tool.iview

/** A tool's panel on the take page; a touch elsewhere on the page closes it. */
interface IToolPanelView {
    fun onTouchOutside()
}
