package com.dalveren.app.ui.notification.actionbox2.notifolder

/**
 * The notification folders known to the app, by action type.
 */
object NotiFolderRegistry {
    private val folders = HashMap<Int, NotiFolder>()

    fun register(folder: NotiFolder) {
        folders[folder.actionType] = folder
    }

    fun getFolder(actionType: Int): NotiFolder? = folders[actionType]
}
