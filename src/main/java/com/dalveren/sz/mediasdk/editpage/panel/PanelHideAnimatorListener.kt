package com.dalveren.sz.mediasdk.editpage.panel

import android.animation.Animator
import android.view.View

/**
 * Ends a panel's slide-out ([SSZEditPanelContainerView.slideOutPanel]): the panel stays INVISIBLE (so
 * it is still measured for the next slide-in), then [nextPanel] slides in or, with [showMenuAfter],
 * the menu comes back and the multi-finger blocker goes; [endAction] runs last.
 */
class PanelHideAnimatorListener(
    private val container: SSZEditPanelContainerView,
    private val panel: View,
    private val nextPanel: View?,
    private val showMenuAfter: Boolean,
    private val endAction: Runnable?
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        panel.visibility = View.INVISIBLE
        if (nextPanel != null) {
            container.showPanel(nextPanel)
        } else if (showMenuAfter) {
            container.disableMultiFingerView.visibility = View.GONE
            container.getViewModel()?.showMenuContainer()
        }
        endAction?.run()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
