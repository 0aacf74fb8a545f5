/*
 * Sets up a scan SDK for a host app and supplies the React packages it exposes. Each overridden
 * method first offers the call to an optional static perfEntry hook and runs its own body only
 * when the hook does not claim it. init stores the host app type in HostAppHolder.
 * provideReactPackages returns a one-element list, taking the package from
 * ScanReactPackageProvider's hook when that hook reports a result, and otherwise creating a new
 * ScanReactPackage.
 */
package com.ixbevo.scan.plugin

import android.app.Application
import com.appsflyer.internal.interfaces.IAFz3z
import com.facebook.react.ReactPackage
import com.dalveren.base.BaseSDKProvider
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.ixbevo.scan.plugin.addon.ScanReactPackage
import com.ixbevo.scan.plugin.addon.ScanReactPackageProvider
import com.ixbevo.scan.plugin.util.HostAppHolder
import com.ixbevo.scan.plugin.util.HostAppType
import com.ixbevo.scan.plugin.util.ScanLog

/**
 * hostAppType defaults to HostAppType.SHOPEE, so a construction with no arguments initialises as
 * that host.
 */
class ShopeePayScanSDKProvider constructor(
    private val hostAppType: HostAppType = HostAppType.SHOPEE
) : BaseSDKProvider(), ReactPackageProvider {
    companion object {
        const val TAG = "ShopeePayScanSDKProvider"

        @JvmField
        var perfEntry: IAFz3z? = null
    }

    override fun init(app: Application) {
        val args = arrayOfNulls<Any>(1)
        args[0] = app
        // A registered perf entry may take over the call entirely
        if (perfEntry == null || !(ShPerfB.perf(args, this, perfEntry, false, 4, arrayOf<Class<*>>(Application::class.java), Void.TYPE)[0] as Boolean)) {
            super.init(app)
            HostAppHolder.hostAppType = hostAppType
            ScanLog.log(TAG, "init with hostAppType: $hostAppType")
        }
    }

    override fun provideReactPackages(): List<ReactPackage> {
        val args = arrayOfNulls<Any>(0)
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(args, this, perfEntry, false, 5, arrayOf<Class<*>>(), List::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ShPerfC.perf(args, this, perfEntry, false, 5, arrayOf<Class<*>>(), List::class.java) as List<ReactPackage>
        }
        ScanLog.log(TAG, "provideReactPackages")
        val packageProvider = ScanReactPackageProvider()
        val providerPerfEntry = ScanReactPackageProvider.perfEntry
        // The provider's perf entry may supply the package instead of the default one
        var reactPackage = if (providerPerfEntry != null) {
            val result = ShPerfB.perf(arrayOfNulls<Any>(0), packageProvider, providerPerfEntry, false, 1, arrayOf<Class<*>>(), ReactPackage::class.java)
            // A false flag at index 0 leaves reactPackage null, so the default package below is
            // used.
            if (result[0] as Boolean) result[1] as ReactPackage else null
        } else {
            null
        }

        if (reactPackage == null) {
            reactPackage = ScanReactPackage()
        }

        return listOf(reactPackage)
    }
}
