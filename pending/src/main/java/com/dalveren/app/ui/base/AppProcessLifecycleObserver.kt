package com.dalveren.app.ui.base

import androidx.lifecycle.g
import androidx.lifecycle.q
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The flow starts false; P sets it true and n0 sets it false.
 */
object AppProcessLifecycleObserver : g {

    val foregroundState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Same instance as foregroundState, not a copy, so writes through either reach every
     * collector.
     */
    val foregroundStateFlow: MutableStateFlow<Boolean> = foregroundState

    var isForeground = false

    override fun F(owner: q) {
    }

    override fun P(owner: q) {
        foregroundState.value = true
    }

    override fun J(owner: q) {
    }

    override fun T() {
    }

    override fun n0(owner: q) {
        foregroundState.value = false
    }

    override fun r(owner: q) {
    }
}
