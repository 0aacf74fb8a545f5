/*
 * Builds an ArtTextViewModel from the job id and previous page given to the factory, whatever
 * model class the provider asks for.
 */
package com.dalveren.sz.mediasdk.text

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the [ArtTextViewModel] of a job.
 */
class ArtTextViewModelFactory(private val jobId: String, private val prePage: String) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ArtTextViewModel(jobId, prePage) as T
}
