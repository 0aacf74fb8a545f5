package com.dalveren.leego.adapter.packagermanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import java.util.concurrent.ConcurrentHashMap

/**
 * Counts the key errors of each bundle since it was last installed, and whether a critical error
 * (one that is no bundle's fault) happened in this process.
 */
object DREErrorManager {

    private val errorCounts = ConcurrentHashMap<String, Int>()

    @Volatile
    var hasCriticalError = false
        private set

    fun criticalError() {
        hasCriticalError = true
    }

    fun errorHappen(asset: DREAsset?) {
        if (asset == null) return
        errorCounts.merge(asset.moduleName, 1, Int::plus)
    }

    /** A bundle installed anew starts with no errors. */
    fun clearError(moduleName: String) {
        errorCounts.remove(moduleName)
    }
}
