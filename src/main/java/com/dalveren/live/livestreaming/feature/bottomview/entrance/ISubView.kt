package com.dalveren.live.livestreaming.feature.bottomview.entrance

/** An entry of the bar's entrance row: it redraws its badge and its look from its feature. */
interface ISubView {
    fun refreshBadge()

    fun refreshView()
}
