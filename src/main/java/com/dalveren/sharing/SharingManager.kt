package com.dalveren.sharing

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.dalveren.sharing.model.ShareResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Shares texts through the phone's other apps.
 */
class SharingManager {

    /**
     * Opens the system's share sheet for the `text` of [data] (JSON) on the main thread; the job can
     * be cancelled before it opens.
     */
    fun shareMore(activity: Activity, data: String, listener: ShareResultListener): Job =
        CoroutineScope(Dispatchers.Main).launch {
            val text = runCatching { JSONObject(data).optString("text") }.getOrNull()
            if (text.isNullOrEmpty()) {
                listener.onResult(ShareResult.invalidData(null))
                return@launch
            }
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            listener.onResult(share(activity, Intent.createChooser(send, null), null))
        }

    /** Starts a share; the outcome names the package shared to, when one is. */
    fun share(activity: Activity, intent: Intent, packageName: String?): ShareResult =
        try {
            activity.startActivity(intent)
            ShareResult(0, "Success.", packageName)
        } catch (e: ActivityNotFoundException) {
            ShareResult.unknownError(e.message)
        }
}
