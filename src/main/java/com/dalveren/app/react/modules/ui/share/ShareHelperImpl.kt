package com.dalveren.app.react.modules.ui.share

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import com.dalveren.addon.share.ShareProvider
import com.dalveren.addon.share.proto.ShareDataMessage
import com.dalveren.addon.share.proto.ShowSharingPanelMessage
import com.dalveren.br.R
import com.dalveren.sharing.ShareResultListener
import com.dalveren.sharing.SharingManager
import com.dalveren.sharing.model.ShareCancellationSignal
import com.dalveren.sharing.model.ShareResult

/**
 * The app's sharing of a page's texts: to one app, to the app picked from the sharing panel (a
 * list of the apps that take a text), or through the system's share sheet.
 */
class ShareHelperImpl : ShareProvider {
    val sharingManager = SharingManager()

    /** The share sheet's job, until another share starts. */
    var cancellationSignal: ShareCancellationSignal? = null

    /** The sharing panel shown. */
    var dialog: Dialog? = null

    fun shareData(activity: Activity, message: ShareDataMessage, listener: ShareResultListener) {
        val packageName = message.packageName
        if (message.text.isNullOrEmpty() || packageName.isNullOrEmpty()) {
            listener.onResult(ShareResult.invalidData(null))
            return
        }
        listener.onResult(sharingManager.share(activity, textIntent(message.text).setPackage(packageName), packageName))
    }

    fun showSharingPanel(activity: Activity, message: ShowSharingPanelMessage, listener: ShareResultListener) {
        val text = message.text
        if (text.isNullOrEmpty()) {
            listener.onResult(ShareResult.invalidData(null))
            return
        }
        val pm = activity.packageManager
        val apps = pm.queryIntentActivities(textIntent(text), 0)
        if (apps.isEmpty()) {
            listener.onResult(ShareResult.unknownError("No app can share a text."))
            return
        }
        dialog?.dismiss()
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.share_panel_title)
            .setItems(apps.map { it.loadLabel(pm) }.toTypedArray()) { _, which ->
                val app = apps[which].activityInfo
                dialog = null
                listener.onResult(
                    sharingManager.share(activity, textIntent(text).setClassName(app.packageName, app.name), app.packageName)
                )
            }
            .setOnCancelListener {
                dialog = null
                listener.onResult(ShareResult.unknownError("Cancelled."))
            }
            .show()
    }

    private fun textIntent(text: String) =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /** Closes the sharing panel, if one is given, once the share sheet's share is done. */
    class ShareCallback(private val dialog: Dialog?, private val listener: ShareResultListener) : ShareResultListener {
        override fun onResult(result: ShareResult) {
            dialog?.dismiss()
            listener.onResult(result)
        }
    }
}
