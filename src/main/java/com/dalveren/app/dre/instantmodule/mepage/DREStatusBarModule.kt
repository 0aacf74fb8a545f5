/*
 * Applies status bar style requests from the rendering engine and exposes the status bar height as
 * a constant, casting the provider to ThemeStatusBar in both. Style changes run on the UI thread
 * and answer the optional promise from there.
 */
package com.dalveren.app.dre.instantmodule.mepage

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.statusbar.StatusBarProvider
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.util.theme.ThemeStatusBar
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREStatusBarSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.navigator.BaseResponse2
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils
import com.facebook.react.bridge.UiThreadUtil
import com.garena.android.appkit.tools.AppKitTools
import java.util.Objects

@InstantModuleComponent("DREStatusBar")
class DREStatusBarModule(
    private val instantModuleContext: InstantModuleContext?,
    private val statusBarProvider: StatusBarProvider
) : DREStatusBarSpec(instantModuleContext) {
    override fun configureStatusBarStyle(tag: Double, style: Double, promise: DREPromise?) {
        // Wrapped before posting, so the promise can be answered inside the UI-thread block.
        val navigatorPromise = promise?.let { NavigatorPromise<BaseResponse2>(it) }
        UiThreadUtil.runOnUiThread {
            try {
                val activity = instantModuleContext?.dreActivity
                // A missing activity is not an error: nothing is styled and success is still sent.
                // The style arrives as a Double and is truncated, so 1.9 becomes 1.
                if (activity != null) {
                    (statusBarProvider as ThemeStatusBar).setStyle(activity, style.toInt())
                }
                navigatorPromise?.send(BridgeResults.success())
            } catch (e: Exception) {
                ApmLogger.getInstance().reportException(e)
                // Any exception, including a failed cast, is reported and then sent to the caller
                // as error code 1 with its message, or an empty string if there is none.
                navigatorPromise?.send(BridgeResults.error(1, e.message ?: ""))
            }
        }
    }

    override fun configureStatusBarHidden(tag: Double, hidden: Double, promise: DREPromise?) {
        // do nothing on android
    }

    override fun getConstants(): DREMap {
        DREMap().run {
            val appContext = DynamicRenderingEngineSDK.appContext
            // The cast throws ClassCastException when the provider is another type, before any
            // value is put.
            Objects.requireNonNull(statusBarProvider as ThemeStatusBar)
            // The height from DimenUtils is converted to dp before it is stored.
            put(
                "statusBarHeight",
                AppKitTools.converter
                    .toDp(DimenUtils.getStatusBarHeight(appContext))
            )
            return this
        }
    }
}
