/*
 * Collects reset results for SafeModeResetActivity and relaunches the app only when a result
 * reports success.
 */
package com.dalveren.app.safemode.presentation.ui

import com.dalveren.app.safemode.presentation.viewmodel.ResetResult
import kotlinx.coroutines.flow.FlowCollector

class ResetStateCollector<T>(private val activity: SafeModeResetActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every emitted value must be a ResetResult, or this cast throws ClassCastException.
        if ((value as ResetResult).success) {
            activity.restartApp()
        }
    }

}
