package com.dalveren.luban.api.storage.data

/** Told by the storage module about the app's disk usage; the first commit's callers call no member of it. */
interface StorageListener
