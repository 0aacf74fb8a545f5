package com.dalveren.sz.mediasdk.coverchoose.mvp

/**
 * A view of the cover choosing page; the art text view that is one does not register itself on the event bus.
 */
interface CoverChooseMvpView
