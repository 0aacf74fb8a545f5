/*
 * Bridges the check-in widget to React Native under "GAWidgetCheckIn". Construction subscribes a
 * listener to the SDK's notifyLoginStatus event and launches a WidgetRefreshTask on WidgetScope.
 * Each login-status event cancels the job in a_4 and starts a new one that records login state,
 * starts a fresh refresh when logged in, and then updates the widget. The @ReactMethods log the
 * call, wrap the promise in PromiseResolver2 and delegate to the WidgetHelper built by initHelper,
 * resolving caught exceptions as error code 1.
 */
package com.dalveren.addon.widgetcheckin.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonObject
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.GsonHolder
import com.dalveren.addon.widgetcheckin.LoginStatusHandler
import com.dalveren.addon.widgetcheckin.WidgetProvider
import com.dalveren.addon.widgetcheckin.impl.WidgetServiceImpl
import com.dalveren.addon.widgetcheckin.proto.react.InstalledResult
import com.dalveren.addon.widgetcheckin.proto.react.SupportedResult
import com.dalveren.addon.widgetcheckin.proto.react.WidgetRequest
import com.dalveren.addon.widgetcheckin.utils.WidgetLogger
import com.dalveren.addon.widgetcheckin.utils.WidgetRefreshTask
import com.dalveren.addon.widgetcheckin.utils.WidgetScope
import com.dalveren.addon.widgetcheckin.utils.WidgetUpdater
import com.dalveren.core.context.BaseContext
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule
import com.dalveren.sdk.Sdk
import com.dalveren.sdk.event.EventListener2
import kotlinx.coroutines.launch

@ReactModule(name = "GAWidgetCheckIn")
class RNWidgetCheckInModule(
    private val provider: WidgetProvider,
    reactContext: ReactApplicationContext,
    private val baseContext: BaseContext
) : ReactBaseModule<WidgetHelper>(reactContext) {
    /**
     * Kept in a field so that one listener instance is the one passed to subscribe in init.
     */
    private val notifyLoginStatus = object : EventListener2() {
        override fun onEvent(json: JsonObject?) {
            androidx.cardview.widget.a.a_4?.cancel()
            androidx.cardview.widget.a.a_4 = WidgetScope.launch {
                // A missing event body or a missing isLoggedIn key counts as logged out; for
                // example, null json gives false.
                val isLoggedIn = json?.get("isLoggedIn")?.asBoolean ?: false
                LoginStatusHandler.handle(isLoggedIn)
                if (isLoggedIn) {
                    val isWidgetInstalled = (provider as WidgetServiceImpl).isWidgetInstalled()
                    // This launch is made on WidgetScope rather than as a child of the enclosing
                    // coroutine, so it is not held in a_4, and cancelling a_4 later does not reach
                    // it; isInitialLaunch is true here, unlike the launch in init.
                    WidgetScope.launch(block = WidgetRefreshTask(isInitialLaunch = true, isWidgetInstalled = isWidgetInstalled))
                }
                // Runs after both login and logout without waiting for the refresh above; it
                // passes false where CheckInAppWidget.onUpdate passes true.
                WidgetUpdater.update(reactContext, baseContext, false)
            }
        }
    }

    init {
        Sdk.getInstance().subscribe("notifyLoginStatus", notifyLoginStatus)
        // provider must be a WidgetServiceImpl, or construction fails with a cast exception before
        // the first refresh is launched.
        val isWidgetInstalled = (provider as WidgetServiceImpl).isWidgetInstalled()
        WidgetScope.launch(block = WidgetRefreshTask(isInitialLaunch = false, isWidgetInstalled = isWidgetInstalled))
    }

    override fun getName(): String {
        return "GAWidgetCheckIn"
    }

    override fun initHelper(activityHolder: ActivityHolder?): WidgetHelper {
        return WidgetHelper(reactApplicationContext, baseContext, provider)
    }

    @ReactMethod
    fun installCheckInWidget(params: String, promise: Promise) {
        WidgetLogger.log("GAWidgetCheckIn", "installCheckInWidget: $params")
        val resolver2 = PromiseResolver2<Any>(promise)
        try {
            // Malformed JSON throws inside try and resolves as error code 1 with the parse
            // message, or an empty string when the exception has none.
            val request = GsonHolder.gson.fromJson(params, WidgetRequest::class.java)
            // installWidget is handed resolver2 and settles the promise itself; nothing is called
            // while helper is null.
            helper?.installWidget(request, resolver2)
        } catch (e: Exception) {
            resolver2.resolve(BridgeResults.error(1, e.message ?: ""))
        }
    }

    @ReactMethod
    fun isCheckInWidgetInstalled(promise: Promise) {
        WidgetLogger.log("GAWidgetCheckIn", "isCheckInWidgetInstalled")
        val resolver2 = PromiseResolver2<Any>(promise)
        try {
            // Copying into a local val lets the null check smart-cast and keeps helper from
            // changing between the check and its use.
            val helper = helper
            if (helper != null) {
                val isWidgetInstalled = (helper.provider as WidgetServiceImpl).isWidgetInstalled()
                resolver2.resolve(BridgeResults.success(InstalledResult(isWidgetInstalled)))
            }
        } catch (e: Exception) {
            resolver2.resolve(BridgeResults.error(1, e.message ?: ""))
        }
    }

    @ReactMethod
    fun isSupportedInstallingWidget(promise: Promise) {
        WidgetLogger.log("GAWidgetCheckIn", "isSupportedInstallingWidget")
        val resolver2 = PromiseResolver2<Any>(promise)
        try {
            val helper = helper
            if (helper != null) {
                val isSupported = (helper.provider as WidgetServiceImpl).isSupported()
                resolver2.resolve(BridgeResults.success(SupportedResult(isSupported)))
            }
        } catch (e: Exception) {
            resolver2.resolve(BridgeResults.error(1, e.message ?: ""))
        }
    }

    @ReactMethod
    fun openSystemWidgetPage(reactTag: Int, promise: Promise) {
        WidgetLogger.log("GAWidgetCheckIn", "openSystemWidgetPage with reactTag: $reactTag")
        val resolver2 = PromiseResolver2<Any>(promise)
        // A tag that doesn't match resolves as an error and returns.
        if (!isMatchingReactTag(reactTag)) {
            resolver2.resolve(BridgeResults.error(1, "reactTag does not match"))
            return
        }
        try {
            // The tag check above runs first, so helper is used only for a matching reactTag;
            // openSystemWidgetPage then settles the promise through resolver2.
            helper?.openSystemWidgetPage(resolver2)
        } catch (e: Exception) {
            resolver2.resolve(BridgeResults.error(1, e.message ?: ""))
        }
    }

    @ReactMethod
    fun updateCheckInWidgetData(params: String, promise: Promise) {
        WidgetLogger.log("GAWidgetCheckIn", "updateCheckInWidgetData: $params")
        val resolver2 = PromiseResolver2<Any>(promise)
        try {
            val request = GsonHolder.gson.fromJson(params, WidgetRequest::class.java)
            // Follows the same parse-then-delegate path as installCheckInWidget, but routes the
            // request to updateWidgetData.
            helper?.updateWidgetData(request, resolver2)
        } catch (e: Exception) {
            resolver2.resolve(BridgeResults.error(1, e.message ?: ""))
        }
    }
}
