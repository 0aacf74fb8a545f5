package com.dalveren.app.react.config

/**
 * The bundle sync's toggles, as the sync process read them from the main app: a sync on its own
 * executor (the process stops once no sync runs), updates applied in the new process, downloads
 * resumed.
 */
class SyncToggles private constructor() {
    @Volatile
    @JvmField
    var separateExecutor = true

    @Volatile
    @JvmField
    var updateInNewProcess = true

    @Volatile
    @JvmField
    var resumeDownload = false

    fun update(separateExecutor: Boolean, updateInNewProcess: Boolean, resumeDownload: Boolean) {
        this.separateExecutor = separateExecutor
        this.updateInNewProcess = updateInNewProcess
        this.resumeDownload = resumeDownload
    }

    companion object {
        private val instance = SyncToggles()

        @JvmStatic
        fun getInstance(): SyncToggles = instance
    }
}
