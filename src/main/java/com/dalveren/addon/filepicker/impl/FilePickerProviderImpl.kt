/*
 * Starts the system document picker and keeps the one waiting callback until the matching activity
 * result answers it with the picked addresses.
 */
package com.dalveren.addon.filepicker.impl

import android.app.Activity
import android.content.Intent
import com.dalveren.addon.filepicker.FilePickerCallback
import com.dalveren.addon.filepicker.FilePickerProvider

/**
 * Opens the system's document picker; one pick at a time (a new one answers the one before as
 * cancelled, with no file).
 */
class FilePickerProviderImpl : FilePickerProvider {
    private var pending: FilePickerCallback? = null

    override fun pickFile(activity: Activity, paths: List<String>, isMultiple: Boolean, callback: FilePickerCallback) {
        // The waiting caller gets an empty list.
        pending?.onPicked(emptyList())
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (paths.size == 1) paths[0] else "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, paths.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple)
        try {
            activity.startActivityForResult(intent, REQUEST_CODE)
            // The callback waits only if the picker was started.
            pending = callback
        } catch (e: RuntimeException) {
            callback.onError(e.message ?: "No file picker")
        }
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other requests, or with no pick waiting, are ignored.
        if (requestCode != REQUEST_CODE) return
        val callback = pending ?: return
        pending = null
        // A cancelled pick or missing data answers an empty list.
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onPicked(emptyList())
            return
        }
        // Several picks come as clip data; a single pick comes as the intent's data.
        val clips = data.clipData
        val files = if (clips != null) {
            (0 until clips.itemCount).map { clips.getItemAt(it).uri.toString() }
        } else {
            listOfNotNull(data.data?.toString())
        }
        callback.onPicked(files)
    }

    companion object {
        const val REQUEST_CODE = 0x4650
    }
}
