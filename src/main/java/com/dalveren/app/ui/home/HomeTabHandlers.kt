package com.dalveren.app.ui.home

/**
 * The animation running on one bottom tab, stopped when that tab is clicked.
 */
class HomeTabAnimationHandler {
    var animationTabIndex = -1
    var animationTitle: String? = null
    var animationData: AnimationData? = null

    fun stopAnimation(byClick: Boolean) {
        animationTabIndex = -1
        animationTitle = null
        animationData = null
    }

    class AnimationData(
        val bubbleType: String?,
        val animationType: String?,
        val animationId: String?,
        val extra: Extra?
    )

    class Extra(val recommendation: Recommendation?)

    class Recommendation(val content: String?)
}

/**
 * The tip shown over one bottom tab, hidden when that tab is clicked.
 */
class HomeTabTipHandler {
    var tipTabIndex = -1

    fun hideTip() {
        tipTabIndex = -1
    }
}
