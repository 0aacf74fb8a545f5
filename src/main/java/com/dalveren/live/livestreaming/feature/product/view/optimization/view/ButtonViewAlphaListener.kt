package com.dalveren.live.livestreaming.feature.product.view.optimization.view

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.Group

/** Fades a group of the card's buttons: each view the group holds takes the animated alpha. */
class ButtonViewAlphaListener(private val group: Group) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Float
        group.alpha = alpha
        val parent = group.parent as? View ?: return
        for (id in group.referencedIds) {
            parent.findViewById<View>(id)?.alpha = alpha
        }
    }
}
