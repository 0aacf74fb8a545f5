package com.dalveren.addon.filepicker.proto

/**
 * [paths]: the kinds of file that may be picked, as MIME types ("image/&#42;", "application/pdf");
 * [isMultiple]: whether several may be picked at once.
 */
class FilePickerRequest(val paths: List<String>? = null, val isMultiple: Boolean = false) {
    val isValid: Boolean
        get() = !paths.isNullOrEmpty() && paths.all { it.contains('/') }
}
