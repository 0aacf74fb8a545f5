package com.dalveren.luban.api.aptlog

import java.io.File

/** Told, file by file in the given order, whether each log file was uploaded. */
interface UploadCallback {
    fun onFinished(result: Map<File, Boolean>)
}
