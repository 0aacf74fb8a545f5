package com.dalveren.sz.mediasdk

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Registers the media SDK's observer with the process's lifecycle. Queued on a worker thread by
 * the SDK's start; the registration itself is posted to the main thread, where lifecycles are
 * observed.
 */
class ObserverRegistrationTask(private val observer: MediaSDKProcessLifecycleObserver) : Runnable {
    override fun run() {
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
    }
}
