package com.dalveren.sz.mediasdk.fittingroom.view.callback

/** Told of the body size panel's buttons; gender 1 is female and 2 male, height in cm, weight in kg. */
interface BodySizePanelCallback {
    /** [isChanged] tells whether the sizes differ from those the panel last handed on. */
    fun onNextButtonClick(gender: Int, height: Int, weight: Int, isChanged: Boolean)

    fun onClose(gender: Int, height: Int, weight: Int)
}
