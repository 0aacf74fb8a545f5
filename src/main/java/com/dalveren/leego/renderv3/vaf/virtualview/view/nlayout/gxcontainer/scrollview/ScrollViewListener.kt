package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.scrollview

/** Told each scroll step of an [ObservableScrollView], and when the finger that scrolled it is lifted. */
interface ScrollViewListener {
    fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldX: Int, oldY: Int)

    /** The finger that scrolled it was lifted. */
    fun onFingerUp()
}
