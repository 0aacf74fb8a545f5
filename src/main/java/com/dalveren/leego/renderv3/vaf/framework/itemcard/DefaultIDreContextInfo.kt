/*
 * Supplies DreContextInfo describing the item-card module at a fixed version, scaled to the
 * context's screen density.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.content.Context
import com.dalveren.leego.render.common.DreContextInfo
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.utils.ScreenUtils

class DefaultIDreContextInfo(val context: Context) : IDreContextInfo {

    private var dreContextInfo: DreContextInfo? = null

    override fun getDreContextInfo(): DreContextInfo? {
        // The info is built on the first call and the same instance is returned afterwards, so
        // later density changes are not picked up.
        if (dreContextInfo == null) {
            dreContextInfo = DreContextInfo()
            dreContextInfo?.scale = ScreenUtils.getScreenDensity(context)
            dreContextInfo?.moduleName = "ItemCardSDK"
            dreContextInfo?.version = "1.0.0"
            dreContextInfo?.versionCode = 10000
        }
        return dreContextInfo
    }
}
