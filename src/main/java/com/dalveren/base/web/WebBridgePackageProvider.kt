package com.dalveren.base.web

import android.app.Activity
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage

/**
 * A provider that hands web-bridge packages to a web page's host, one set for each activity.
 */
interface WebBridgePackageProvider {
    fun provideWebBridgePackages(activity: Activity): List<WebBridgePackage>
}
