package com.dalveren.sz.mediasdk.tryon.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the try-on page's [TryOnViewModel] for the job [jobId], opened from [source]. */
class TryOnParams(val jobId: String, val source: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TryOnViewModel(jobId) as T
}
