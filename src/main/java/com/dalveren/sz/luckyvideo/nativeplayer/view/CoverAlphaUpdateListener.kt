package com.dalveren.sz.luckyvideo.nativeplayer.view

import android.animation.ValueAnimator

/** Fades the container's cover with the animator's value. */
class CoverAlphaUpdateListener(private val container: NativePlayerContainer) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        container.imageView?.alpha = animation.animatedValue as Float
    }
}
