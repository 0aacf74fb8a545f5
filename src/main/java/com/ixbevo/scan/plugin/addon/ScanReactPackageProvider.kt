package com.ixbevo.scan.plugin.addon

import com.appsflyer.internal.interfaces.IAFz3z

/**
 * Supplies the scan React package; a registered perf entry may hand another one (see the scan provider).
 */
class ScanReactPackageProvider {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
