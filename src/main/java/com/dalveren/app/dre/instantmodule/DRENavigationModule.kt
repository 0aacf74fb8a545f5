/*
 * Bridges the JS "DRENavigator" calls to native navigation. Each entry point posts its work to the
 * UI thread with UiThreadUtil.runOnUiThread and returns at once. The posted work goes through a
 * companion wrapper to a do* helper, which reads the foreground activity from the application's
 * activity tracker and hands off to navigateHelper, or to mNavigator for pop. Most operations
 * quietly do nothing when there is no activity or no helper. navigateAppRL instead records a
 * tracking event for each failure case, and openExternalLink resolves its promise with 0 on the
 * failures it catches.
 */
package com.dalveren.app.dre.instantmodule

import android.app.Activity
import android.content.ActivityNotFoundException
import android.text.TextUtils
import androidx.appcompat.b
import com.facebook.react.bridge.UiThreadUtil
import com.garena.android.appkit.logging.Logger2
import com.google.gson.JsonObject
import com.dalveren.addon.common.BridgeResponse
import com.dalveren.app.apm.utils.JsonUtils
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.DRESinglePageActivity
import com.dalveren.app.dre.DREToggles
import com.dalveren.app.react.ReactActivity
import com.dalveren.app.react.modules.ui.navigator.NavigatorActivity
import com.dalveren.app.react.modules.ui.navigator.NavigatorHelper
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.web.WebRegister
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.genTrackingData
import com.dalveren.leego.adapter.tracker.trackBridgeNavigationModuleApprlNull
import com.dalveren.leego.adapter.tracker.trackBridgeNavigationModuleCurrentActNull
import com.dalveren.leego.adapter.tracker.trackBridgeNavigationModuleEndJumpNotDRESuccess
import com.dalveren.leego.adapter.tracker.trackBridgeNavigationModuleNavigateHelperNull
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DRENavigatorSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import com.dalveren.leego.utils.ToastUtils
import com.dalveren.luban.common.utils.page.PageTrackingHost
import com.dalveren.navigator.ShopeeNavigator
import com.dalveren.web.sdk.bridge.protocol.externallink.OpenExternalLinkRequest
import org.json.JSONException
import org.json.JSONObject

@InstantModuleComponent("DRENavigator")
class DRENavigationModule(context: InstantModuleContext) : DRENavigatorSpec(context) {
    /**
     * When set, its sessionId goes into the tracking data built by doNavigateAppRL; when null,
     * that session id stays null.
     */
    var iGetSessionId: SessionIdProvider? = null

    /**
     * Taken once at construction from the application component; only doPop uses it.
     */
    val mNavigator: ShopeeNavigator = ShopeeApplication.get().component.navigator2()
    /**
     * Every operation except pop delegates to this helper. While it is null those calls do
     * nothing, except navigateAppRL, which may build a fallback helper.
     */
    var navigateHelper: NavigatorHelper? = null
    /**
     * Read again from the tracker on each access and may be null, so two reads within one method
     * can return different activities.
     */
    val currentActivity: Activity?
        get() = ShopeeApplication.get().component.activityTracker().activity

    /**
     * Synchronized; after this runs, helper-based calls become no-ops until a helper is assigned
     * again.
     */
    @Synchronized
    override fun invalidate() {
        navigateHelper = null
    }

    override fun navigateAppRL(callbackId: Double, apprl: String?, params: String?) {
        UiThreadUtil.runOnUiThread { navigateAppRLOnUi(this, apprl, params) }
    }

    override fun navigateWeb(callbackId: Double, url: String?) {
        UiThreadUtil.runOnUiThread { navigateWebOnUi(this, url) }
    }

    override fun pop(callbackId: Double, params: String?) {
        UiThreadUtil.runOnUiThread { popOnUi(this, params) }
    }

    override fun jump(callbackId: Double, url: String?) {
        UiThreadUtil.runOnUiThread { jumpOnUi(this, url) }
    }

    override fun openExternalLink(callbackId: Double, params: String?, promise: DREPromise?) {
        UiThreadUtil.runOnUiThread { openExternalLinkOnUi(promise, this, params) }
    }

    override fun pushRN(
        callbackId: Double,
        moduleName: String?,
        jsBundleName: String?,
        initialPropsId: Double,
        params: String?
    ) {
        UiThreadUtil.runOnUiThread { doPushRN(this, moduleName, jsBundleName, initialPropsId, params) }
    }

    override fun navigateAppPath(callbackId: Double, apprl: String?, params: String?) {
        UiThreadUtil.runOnUiThread { navigateAppPathOnUi(this, apprl, params) }
    }

    /**
     * Lazy, so the runtime toggle is read only once, on first use for this module instance, and
     * later changes to it are not seen.
     */
    val isEnableNavigateIfEmpty: Boolean by lazy {
        DRERuntimeSwitch.isRuntimeToggleOn("dre_enable_navigate_no_ui")
    }

    companion object {
        private fun doJump(module: DRENavigationModule, url: String?) {
            val currentActivity = module.currentActivity ?: return
            module.navigateHelper?.jump(url)
        }

        private fun doNavigateAppPath(
            module: DRENavigationModule,
            apprl: String?,
            params: String?
        ) {
            // The activity is passed even when it is null. If there is no helper, navigation is
            // skipped, but the popSelf handling below still runs.
            module.navigateHelper?.navigate(module.currentActivity, apprl, params)
            // A payload such as {"popSelf":1} finishes the current activity after navigating. A
            // null or empty params string skips parsing, and a JSONException is only logged, so
            // the activity stays open.
            if (!params.isNullOrEmpty()) {
                try {
                    val jsonObject = JSONObject(params)
                    if (jsonObject.has("popSelf") &&
                        jsonObject.getInt("popSelf") == 1) {
                        module.currentActivity?.finish()
                    }
                } catch (e: JSONException) {
                    Logger2.logException(e)
                }
            }
        }

        private fun doNavigateAppRL(module: DRENavigationModule, apprl: String?, params: String?) {
            // dreAsset is filled only when the module context is a DREEngine; otherwise every
            // tracking call below receives null for it.
            var dreAsset: DREAsset? = null
            val ctx = module.moduleContext
            if (ctx is DREEngine) {
                dreAsset = ctx.bundleInfo.dreAsset
            }
            var sessionId: String? = null
            if (module.iGetSessionId != null) {
                sessionId = module.iGetSessionId!!.sessionId
            }
            val currentActivity: Activity? = module.currentActivity
            // The default pageId is kept when the activity is not a PageTrackingHost. A host with
            // a null or empty pageId is recorded as "dre/pageIdNull".
            var pageId = "dre/default/default"
            if (currentActivity is PageTrackingHost) {
                val trackedPageId = currentActivity.pageTracking?.getPageInfo()?.pageId
                pageId = if (trackedPageId.isNullOrEmpty()) {
                    "dre/pageIdNull"
                } else {
                    trackedPageId
                }
            }
            // Built before any check, so every outcome event below carries the same page, apprl,
            // params and session data.
            val trackingData = genTrackingData(
                pageId,
                apprl,
                params,
                dreAsset,
                sessionId,
                "bridge",
                "bridge"
            )
            // A fallback helper is used only when none is set and the toggle is on. Navigator and
            // React activities get a new NavigatorHelper, while DRESinglePageActivity lends its
            // own. The fallback is not stored on the module, so it is rebuilt on each call.
            var helper = module.navigateHelper
            if (helper == null) {
                if (module.isEnableNavigateIfEmpty) {
                    helper = when (val activity = module.currentActivity) {
                        is NavigatorActivity -> NavigatorHelper(activity)
                        is ReactActivity -> NavigatorHelper(activity)
                        is DRESinglePageActivity -> activity.navigateHelper
                        else -> null
                    }
                }
            }
            // Outcomes are decided as follows. "dre/home" with an activity and a helper only
            // navigates. "rn/page" first records the not-DRE event and then navigates. A missing
            // helper or a missing activity each records its own event. A null apprl records an
            // event with the raw params.
            if (apprl != null) {
                if (currentActivity != null) {
                    if (helper != null) {
                        if (!apprl.startsWith("dre/")) {
                            trackBridgeNavigationModuleEndJumpNotDRESuccess(
                                trackingData,
                                dreAsset
                            )
                        }
                        // The tracking data, not the raw params, is passed as the third argument.
                        helper.navigate(currentActivity, apprl, trackingData)
                    }
                    if (helper == null) {
                        trackBridgeNavigationModuleNavigateHelperNull(trackingData, dreAsset)
                    }
                } else {
                    trackBridgeNavigationModuleCurrentActNull(trackingData, dreAsset)
                }
            }
            if (apprl == null) {
                trackBridgeNavigationModuleApprlNull(params, dreAsset)
            }
        }

        private fun doNavigateWeb(module: DRENavigationModule, url: String?) {
            val currentActivity = module.currentActivity ?: return
            module.navigateHelper?.navigateWeb(currentActivity, url)
        }

        private fun doOpenExternalLink(
            promise: DREPromise?,
            module: DRENavigationModule,
            params: String?
        ) {
            // A missing activity, null params, bad JSON and ActivityNotFoundException each resolve
            // the promise with code 0.
            val resolver = PromiseResolver<BridgeResponse>(promise)
            val currentActivity = module.currentActivity ?: run {
                resolver.resolve(BridgeResponse(0))
                return
            }
            if (params == null) {
                resolver.resolve(BridgeResponse(0))
                return
            }
            try {
                // The parsed request may be null and is passed on to the helper unchanged.
                val requestParams: OpenExternalLinkRequest? =
                    WebRegister.GSON.fromJson(params, OpenExternalLinkRequest::class.java)
                // The link is opened in a further posted UI task, so the promise resolves only
                // after this method has returned.
                UiThreadUtil.runOnUiThread {
                    try {
                        val res = module.navigateHelper?.openExternalLink(requestParams, currentActivity)
                        // A null result, for example when there is no helper, is reported as 0.
                        resolver.resolve(BridgeResponse(res ?: 0))
                    } catch (e: ActivityNotFoundException) {
                        resolver.resolve(BridgeResponse(0))
                    }
                }
            } catch (e: com.google.gson.JsonSyntaxException) {
                resolver.resolve(BridgeResponse(0))
                Logger2.logException(e)
            }
        }

        private fun doPop(module: DRENavigationModule, params: String?) {
            val currentAct = module.currentActivity ?: return
            // Starts empty, so null params or a failed outer parse pop with {}.
            var object2 = JsonObject()
            if (params != null) {
                try {
                    object2 = JsonUtils.parseJsonObject(params)
                    // With the toggle on and "data" holding a string, the inner string is popped
                    // instead of the wrapper: {"data":"{\"a\":1}"} pops {"a":1}, and {"data":""}
                    // pops {}. {"data":{"a":1}} makes getAsJsonPrimitive throw, and the already
                    // parsed outer object is then popped whole.
                    if (DREToggles.instance.isEnabled("navigatorRemoveKeyData") &&
                        object2.has("data") &&
                        object2.getAsJsonPrimitive("data").isString) {
                        val dataStr = object2.getAsJsonPrimitive("data").asString
                        val valueObject = if (!TextUtils.isEmpty(dataStr)) {
                            JsonUtils.parseJsonObject(dataStr)
                        } else {
                            JsonObject()
                        }
                        module.mNavigator.pop(currentAct, valueObject)
                        return
                    }
                } catch (e: Exception) {
                    if (!b.g(SpLoggerHelper.instance, e, e)) {
                        ToastUtils.showIfNotPublic(e.toString())
                    }
                }
            }
            module.mNavigator.pop(currentAct, object2)
        }

        private fun doPushRN(
            module: DRENavigationModule,
            moduleName: String?,
            jsBundleName: String?,
            initialPropsId: Double,
            params: String?
        ) {
            val currentActivity = module.currentActivity ?: return
            // The JS number is truncated, so 3.7 becomes 3.
            module.navigateHelper?.pushRN(currentActivity, moduleName, jsBundleName, initialPropsId.toInt(), params)
        }

        /**
         * These wrappers only forward their arguments; they run inside the tasks posted by the
         * entry points above.
         */
        private fun navigateWebOnUi(module: DRENavigationModule, url: String?) {
            doNavigateWeb(module, url)
        }

        private fun navigateAppRLOnUi(
            module: DRENavigationModule,
            apprl: String?,
            params: String?
        ) {
            doNavigateAppRL(module, apprl, params)
        }

        private fun popOnUi(module: DRENavigationModule, params: String?) {
            doPop(module, params)
        }

        private fun jumpOnUi(module: DRENavigationModule, url: String?) {
            doJump(module, url)
        }

        private fun openExternalLinkOnUi(
            promise: DREPromise?,
            module: DRENavigationModule,
            params: String?
        ) {
            doOpenExternalLink(promise, module, params)
        }

        private fun navigateAppPathOnUi(
            module: DRENavigationModule,
            apprl: String?,
            params: String?
        ) {
            doNavigateAppPath(module, apprl, params)
        }
    }
}
