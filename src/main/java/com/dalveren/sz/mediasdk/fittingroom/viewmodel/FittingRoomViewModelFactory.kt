/*
 * Builds a FittingRoomViewModel for the given job id, whatever model class is asked for, and casts
 * it to the requested type without a check.
 */
package com.dalveren.sz.mediasdk.fittingroom.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FittingRoomViewModelFactory(private val jobId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FittingRoomViewModel(jobId) as T
}
