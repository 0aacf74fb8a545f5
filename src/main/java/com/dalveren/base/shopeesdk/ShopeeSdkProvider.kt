package com.dalveren.base.shopeesdk

import com.dalveren.sdk.routing.SdkRouter

/**
 * A plug-in that hands the app's SDK the routers of its own pages.
 */
interface ShopeeSdkProvider {
    fun provideSdkRouters(unsupportedSdkRouterErrorMessage: String): List<SdkRouter>
}
