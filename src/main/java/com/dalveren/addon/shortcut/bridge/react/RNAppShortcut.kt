/*
 * Exposes pinned-shortcut operations to React Native under the name GAAppShortcut and forwards
 * each call to a ShortcutHelper built from the injected ShortcutProvider. Each bridged method
 * first switches to the UI thread. There it checks that the caller's reactTag matches, and on a
 * mismatch it resolves the promise with an error result. Calls that pass hand their work to
 * TaskRunner. The helper then answers through a PromiseResolver2 that wraps the same promise.
 */
package com.dalveren.addon.shortcut.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonParseException
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.GsonUtil
import com.dalveren.addon.shortcut.ShortcutProvider
import com.dalveren.addon.shortcut.proto.ShortcutRequest
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule
import com.dalveren.react.sdk.util.TaskRunner

@ReactModule(name = RNAppShortcut.MODULE_NAME)
class RNAppShortcut(
    private val provider: ShortcutProvider,
    reactContext: ReactApplicationContext
) : ReactBaseModule<ShortcutHelper>(reactContext) {
    companion object {
        const val MODULE_NAME = "GAAppShortcut"
    }
    override fun getName(): String {
        return MODULE_NAME
    }

    /**
     * Builds the helper from the provider alone; the activity holder argument is not used.
     */
    override fun initHelper(activityHolder: ActivityHolder?): ShortcutHelper {
        return ShortcutHelper(provider)
    }

    @ReactMethod
    fun addPinnedShortcut(
        reactTag: Int,
        json: String?,
        promise: Promise
    ) {
        // The activity lookup and the tag check run on the UI thread, and only the helper call
        // moves on to TaskRunner.
        UiThreadUtil.runOnUiThread {
            // With no current activity or a non-matching tag, this answers an error and returns.
            val activity = currentActivity
            if (activity == null || !isMatchingReactTag(reactTag))
                return@runOnUiThread PromiseResolver2<BridgeResults<Any>>(promise).resolve(BridgeResults.error("reactTag does not match"))
            // A malformed payload rejects the promise with code E_INVALID_JSON, while a tag
            // mismatch resolves it with an error result. If json is null, Gson returns null
            // instead of throwing, so request can be null.
            val request = try {
                GsonUtil.GSON.fromJson(json, ShortcutRequest::class.java)
            } catch (e: JsonParseException) {
                promise.reject("E_INVALID_JSON", e)
                return@runOnUiThread
            }
            // The activity captured before the check is the one passed to the helper.
            getHelper()?.let { helper ->
                TaskRunner.run {
                    helper.addPinnedShortcut(
                        activity,
                        request,
                        PromiseResolver2(promise)
                    )
                }
            }
        }
    }

    @ReactMethod
    fun isPinnedShortcutExist(
        reactTag: Int,
        json: String?,
        promise: Promise
    ) {
        UiThreadUtil.runOnUiThread {
            // Unlike addPinnedShortcut, this needs no current activity, and the raw json string
            // goes to the helper without being parsed here.
            if (!isMatchingReactTag(reactTag))
                return@runOnUiThread PromiseResolver2<BridgeResults<Any>>(promise).resolve(BridgeResults.error("reactTag does not match"))
            getHelper()?.let { helper ->
                TaskRunner.run {
                    helper.isPinnedShortcutExist(
                        json,
                        PromiseResolver2(promise)
                    )
                }
            }
        }
    }

    @ReactMethod
    fun isSupportPinnedShortcut(
        reactTag: Int,
        promise: Promise
    ) {
        UiThreadUtil.runOnUiThread {
            // This call takes no payload, so the tag check is the only gate before the helper
            // query.
            if (!isMatchingReactTag(reactTag))
                return@runOnUiThread PromiseResolver2<BridgeResults<Any>>(promise).resolve(BridgeResults.error("reactTag does not match"))
            getHelper()?.let { helper ->
                TaskRunner.run {
                    helper.isSupportPinnedShortcut(
                        PromiseResolver2(promise)
                    )
                }
            }
        }
    }

}
