package com.dalveren.sz.bizcommon.rn.viewpage2

/**
 * Tells of a page change the program asks for: the page is selected at once; without animation it
 * is also reported as scrolled to, since the list jumps there without scrolling.
 */
class ScrollEventAdapter(private val listener: ScrollEventListener) {
    fun notifyProgrammaticScroll(target: Int, smoothScroll: Boolean) {
        listener.dispatchSelected(target)
        if (!smoothScroll) listener.dispatchScrolled(target)
    }
}
