/*
 * Exposes only cancellation of a wrapped coroutine Job, and only this module can construct one.
 */
package com.dalveren.sharing.model

import androidx.annotation.Keep
import kotlinx.coroutines.Job

@Keep
class ShareCancellationSignal internal constructor(
    private val coroutineJob: Job
) {

    fun cancel() {
        coroutineJob.cancel()
    }
}
