/*
 * Reports whether a named feature toggle is on by asking the application component's feature
 * toggle manager on each call.
 */
package com.dalveren.app.marketplacecomponents.utils

import androidx.annotation.Keep
import com.dalveren.app.application.ShopeeApplication

@Keep
class FeatureToggleUtils {
    fun isEnabled(key: String): Boolean {
        return ShopeeApplication.getInstance().component.featureToggleManager().isEnabled(key)
    }
}
