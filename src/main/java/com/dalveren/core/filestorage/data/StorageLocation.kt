package com.dalveren.core.filestorage.data

/** Where a stored directory lives: the app's internal storage, its cache part when [isCache]. */
sealed class StorageLocation {
    data class Internal(val isCache: Boolean) : StorageLocation()
}
