/*
 * Builds a new coroutine scope on the main dispatcher whose supervisor job stops one child's
 * failure from cancelling the others.
 */
package com.dalveren.addon.imagepicker.bridge.react

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object SupervisorScopeProvider : () -> CoroutineScope {

    override fun invoke(): CoroutineScope {
        return CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

}
