package com.dalveren.app.application.launch

import com.dalveren.app.stability.RemoteToggle

/**
 * Launch optimisation switch. apply() turns the optimised launch on for the rest of the process.
 */
class LaunchOptimizer private constructor() {
    @Volatile
    var applied = false
        private set

    fun isEnabled(): Boolean =
        RemoteToggle.isEnabled("launch_optimizer", "shopee_performance-android", null, false)

    fun apply() {
        applied = true
    }

    companion object {
        private val instance = LaunchOptimizer()

        @JvmStatic
        fun getInstance(): LaunchOptimizer = instance
    }
}
