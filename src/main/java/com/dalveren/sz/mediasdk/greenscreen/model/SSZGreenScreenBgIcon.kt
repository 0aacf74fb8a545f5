package com.dalveren.sz.mediasdk.greenscreen.model

/**
 * One green-screen background: a server background (its id, object id and cover image, fetched
 * into the image cache when chosen) or a picture of the user's own (local, its file the path).
 */
class SSZGreenScreenBgIcon(
    private val id: String = "",
    private val objectId: String = "",
    private val coverUrl: String = "",
    private val localIcon: Boolean = false,
    private var path: String? = null
) {
    /** 0 idle, 2 downloading, 4 ready (the adapter's states). */
    private var downloadState: Int = 0

    fun getId(): String = id
    fun getObjectId(): String = objectId
    fun getCoverUrl(): String = coverUrl
    fun getLocalIcon(): Boolean = localIcon
    fun getPath(): String? = path
    fun setPath(path: String?) {
        this.path = path
    }
    fun getDownloadState(): Int = downloadState
    fun setDownloadState(state: Int) {
        downloadState = state
    }
}
