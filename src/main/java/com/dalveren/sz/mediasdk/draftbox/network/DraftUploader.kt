package com.dalveren.sz.mediasdk.draftbox.network

import android.os.Handler
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import java.io.File

/**
 * Makes a retake draft's effect resources ready before its edit page opens, on the given handler's
 * thread, and tells the callback whether every one of them is there.
 */
class DraftUploader(
    private val jobId: String?,
    private val dataAdapter: EditPageDataAdapter?,
    private val draftDirectory: String?,
) {
    var handler: Handler? = null
    var callback: RetakeDraftNetworkCallback? = null

    interface RetakeDraftNetworkCallback {
        fun onResult(z: Boolean, msg: String?)
    }

    fun start() {
        handler?.post {
            val missing = dataAdapter?.effectResourcePaths.orEmpty().filterNot { File(it).exists() }
            Logger2.debug(TAG, "start jobId=$jobId draftDirectory=$draftDirectory missing=$missing")
            callback?.onResult(missing.isEmpty(), if (missing.isEmpty()) null else "missing resources: $missing")
        }
    }

    fun release() {
        handler?.removeCallbacksAndMessages(null)
        callback = null
    }

    companion object {
        private const val TAG = "DraftUploader"
    }
}
