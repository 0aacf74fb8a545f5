package com.dalveren.live.livestreaming.feature.product.view.optimization.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** The end of the ask button's fade-out: the button stays hidden. */
class AskHostHideAnimatorListener(private val hideView: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        hideView.alpha = 0f
        hideView.visibility = View.INVISIBLE
    }
}
