/*
 * Mutable record of one file or folder entry, with its sizes, modify time and page id.
 */
package com.dalveren.luban.api.storage.data

data class PayloadItem(
    var isFolder: Boolean = false,
    var path: String = "",
    var fileSize: Long = -1,
    var diskSize: Long = -1,
    var lastModifyInternal: Long = -1,
    var pageId: String = ""
) {
  @Transient
  var level = -1

}
