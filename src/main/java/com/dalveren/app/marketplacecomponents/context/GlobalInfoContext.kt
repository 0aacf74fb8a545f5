/*
 * Collects device, app and locale facts into read-only properties, each computed once during
 * construction. Initializers run in declaration order, so scaledDensityString relies on
 * scaledDensity being set above it. Screen sizes come from ConfigCenter and are converted to
 * pixels. The system font scale is snapped to one of the ReactPushUtils scales.
 */
package com.dalveren.app.marketplacecomponents.context

import android.os.Build
import androidx.annotation.Keep
import com.garena.android.appkit.tools.AppKitTools
import com.garena.reactpush.ReactPushUtils
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.react.AppComponentProvider
import com.dalveren.app.react.modules.app.appmanager.AppManager
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.TimeZone

@Keep
class GlobalInfoContext(val appLanguage: String) {
    val platform: String = "android"

    val platformVersion: Int = Build.VERSION.SDK_INT

    val appVersionName: String = "3.31.18"

    val appVersionCode: String? = AppManager.getVersionCode("3.31.18")

    val rnVersion: Int? = AppComponentProvider.get().rnVersion

    val region: String = "BR"

    val screenWidth: Int = AppKitTools.dimensionConverter.toPixels(ConfigCenter.getScreenWidth())

    val screenHeight: Int = AppKitTools.dimensionConverter.toPixels(ConfigCenter.getScreenHeight())

    /**
     * The density is rounded up to a supported scale; with scales 1.0, 2.0 and 3.0 in that order,
     * 2.2 gives 3.0.
     */
    val scaledDensity: Float =
        pickScale(ShopeeApplication.getInstance().resources.displayMetrics.scaledDensity)

    // First supported scale that is not below the given density, else the largest one.
    private fun pickScale(scaledDensity: Float): Float {
        for (scale in ReactPushUtils.scales) {
            if (scale >= scaledDensity) return scale
        }
        return ReactPushUtils.scales.last()
    }

    /**
     * This must stay below scaledDensity; placed above it, it would format the Float default of
     * 0.0.
     */
    val scaledDensityString = ReactPushUtils.formatScale(scaledDensity)

    /**
     * The zone id is read once, so later changes to the default zone are not seen.
     */
    val clientTimezone: String? = TimeZone.getDefault().id

    val currencyId: String = "BRL"
}
