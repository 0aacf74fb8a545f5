package com.dalveren.core.filestorage.data

/** The answer of a storage call: its data, or the error that kept it from being had. */
sealed class StorageResult<out T> {
    data class Success<T>(val data: T) : StorageResult<T>()
    data class Error(val error: Throwable) : StorageResult<Nothing>()
}
