package com.dalveren.sz.luckyvideo.nativeplayer.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** At the end of the cover's fade the container may fade again, and the page hears of it. */
class CoverFadeListener(private val container: NativePlayerContainer, private val onEnd: Runnable) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        container.isFading = false
        onEnd.run()
    }
}
