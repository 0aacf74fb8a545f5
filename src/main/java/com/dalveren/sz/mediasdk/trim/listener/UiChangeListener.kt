package com.dalveren.sz.mediasdk.trim.listener

/** The trimmer's ratio button (full screen when [isFull]) and its panels shown or hidden. */
interface UiChangeListener {
    fun onRatioChanged(isFull: Boolean)

    fun onPanelStatusChanged(isShowing: Boolean)
}
