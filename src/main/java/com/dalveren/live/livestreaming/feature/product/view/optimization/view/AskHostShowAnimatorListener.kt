package com.dalveren.live.livestreaming.feature.product.view.optimization.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.Group

/** The asked group's fade-in: shown (still transparent) when it starts, fully opaque when it ends. */
class AskHostShowAnimatorListener(private val showView: Group) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        showView.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        showView.alpha = 1f
        val parent = showView.parent as? View ?: return
        for (id in showView.referencedIds) {
            parent.findViewById<View>(id)?.alpha = 1f
        }
    }
}
