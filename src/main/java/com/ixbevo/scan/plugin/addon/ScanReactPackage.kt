/*
 * Registers no native modules and one view manager, the code scanner. The scanner's logger passes
 * each tag and message unchanged to ScanLog.
 */
package com.ixbevo.scan.plugin.addon

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.ixbevo.scan.hmsscan.SPPCodeScannerViewManager
import com.ixbevo.scan.plugin.util.ScanLog
import com.ixbevo.scan.protocol.ScanLogger

/**
 * The scan SDK's React package: the code-scanner view, logging through the scan log.
 */
class ScanReactPackage : ReactPackage {
    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> = emptyList()

    /**
     * A new scanner view manager and logger object are built each time React asks this package for
     * its view managers.
     */
    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(SPPCodeScannerViewManager(scanLog = object : ScanLogger {
            override fun log(tag: String, message: String) = ScanLog.log(tag, message)
        }))
}
