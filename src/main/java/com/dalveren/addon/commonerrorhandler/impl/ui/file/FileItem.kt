package com.dalveren.addon.commonerrorhandler.impl.ui.file

/** A tile of the file list: an attachment's saved [path], upload [status] and id, or the add tile. */
data class FileItem(
    val kind: FileKind,
    val path: String = "",
    var status: UploadStatus = UploadStatus.SUCCESS,
    val id: Long = 0L,
    var progress: Int = 0,
    var size: Long = 0L
)
