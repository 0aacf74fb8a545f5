package com.dalveren.addon.filepicker

import android.app.Activity
import android.content.Intent

/**
 * Lets the user pick files of the given MIME types with the system's picker; the picker's result
 * comes back through [onActivityResult].
 */
interface FilePickerProvider {
    fun pickFile(activity: Activity, paths: List<String>, isMultiple: Boolean, callback: FilePickerCallback)

    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?)
}

interface FilePickerCallback {
    /** The picked files' addresses; empty when the user picked none. */
    fun onPicked(files: List<String>)

    fun onError(message: String)
}
