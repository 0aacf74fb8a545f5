package com.dalveren.sz.mediasdk.draftbox.network

import android.os.Handler
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import java.io.File

/**
 * Makes a retake draft's effect resources ready before its edit page opens, on the given handler's
 * thread (or on the caller's, through [loadResources]), and tells the callback whether every one of them
 * is there.
 */
class DraftUploader(
    private val jobId: String?,
    private val dataAdapter: EditPageDataAdapter?,
    private val draftDirectory: String?,
) {
    var handler: Handler? = null
    var callback: Callback? = null

    interface Callback {
        fun onSaveResult(saveSuccess: Boolean, toastMsg: String)
    }

    interface RetakeDraftNetworkCallback : Callback {
        fun onResult(z: Boolean, msg: String?)

        override fun onSaveResult(saveSuccess: Boolean, toastMsg: String) =
            onResult(saveSuccess, toastMsg.ifEmpty { null })
    }

    fun start() {
        handler?.post { loadResources() }
    }

    /** Checks the draft's resources on the calling thread and reports through the callback. */
    fun loadResources() {
        val missing = dataAdapter?.effectResourcePaths.orEmpty().filterNot { File(it).exists() }
        Logger2.debug(TAG, "loadResources jobId=$jobId draftDirectory=$draftDirectory missing=$missing")
        callback?.onSaveResult(missing.isEmpty(), if (missing.isEmpty()) "" else "missing resources: $missing")
    }

    fun release() {
        handler?.removeCallbacksAndMessages(null)
        callback = null
    }

    companion object {
        private const val TAG = "DraftUploader"
    }
}
