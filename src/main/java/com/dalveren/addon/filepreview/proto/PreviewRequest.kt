package com.dalveren.addon.filepreview.proto

/** [url]: the file's address; [fileName]: its name, whose extension tells its kind. */
class PreviewRequest(val url: String? = null, val fileName: String? = null)
