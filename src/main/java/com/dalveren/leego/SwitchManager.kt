/*
 * Resolves a boolean switch from toggleHelper when it is set, otherwise from aBtestHelper,
 * otherwise returns defaultValue. A set toggleHelper decides alone, because return inside run
 * exits the function.
 */
package com.dalveren.leego

/**
 * 开关管理器：优先使用Toggle，其次ABTest
 */
object SwitchManager {
    var toggleHelper: ToggleHelper? = null
    var aBtestHelper: ABtestHelper? = null

    fun checkToggleAndABtest(key: String, defaultValue: Boolean): Boolean {
        toggleHelper?.run {
            return this.isFeatureOn(key, defaultValue)
        }

        aBtestHelper?.run {
            return this.isAbTestOn(key, defaultValue)
        }

        return defaultValue
    }
}
