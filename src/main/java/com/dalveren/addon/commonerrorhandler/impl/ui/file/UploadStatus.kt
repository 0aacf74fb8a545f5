/*
 * A file upload's state: still in progress, finished, or failed.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui.file

enum class UploadStatus {
    UPLOADING,
    SUCCESS,
    FAILED
}
