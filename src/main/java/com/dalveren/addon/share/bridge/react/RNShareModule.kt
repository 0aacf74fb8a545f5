/*
 * Exposes three sharing flows to React Native: sharing data, showing the sharing panel and showing
 * the system share sheet. Each is posted to the UI thread and handled by a companion function that
 * parses the JSON into its own message type. If parsing fails, there is no current activity or the
 * reactTag does not match, rejectPromise answers at once. Otherwise the function casts the
 * helper's provider to ShareHelperImpl and passes it the activity, the message and a listener
 * wrapping a PromiseResolver2, so the listener settles the promise later. The system share sheet
 * path also cancels a running share and closes the dialog on that ShareHelperImpl, then stores a
 * new cancellation signal there.
 */
package com.dalveren.addon.share.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonObject
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.share.ShareProvider
import com.dalveren.addon.share.proto.SharingMoreDataMessage
import com.dalveren.addon.share.proto.ShareDataMessage
import com.dalveren.addon.share.proto.ShareResult
import com.dalveren.addon.share.proto.ShowSharingPanelMessage
import com.dalveren.addon.share.proto.SharingPanelResult
import com.dalveren.app.react.modules.ui.share.ShareHelperImpl
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseLifecycleModule
import com.dalveren.sharing.model.ShareCancellationSignal

@ReactModule(name = RNShareModule.MODULE_NAME)
class RNShareModule(
    private val reactContext: ReactApplicationContext,
    private val provider: ShareProvider
) : ReactBaseLifecycleModule<ShareHelper>(reactContext) {
    /**
     * The host is not used; the helper only carries the constructor's provider.
     */
    override fun initHelper(host: ActivityHolder?): ShareHelper {
        return ShareHelper(provider)
    }

    override fun getName() = MODULE_NAME

    @ReactMethod
    fun shareData(reactTag: Int, json: String?, promise: Promise) {
        // The handlers start UI on the current activity and may dismiss a dialog, so they are
        // moved to the UI thread.
        UiThreadUtil.runOnUiThread { launchShareData(json, this, reactTag, promise) }
    }

    @ReactMethod
    fun showSharingPanel(reactTag: Int, json: String?, promise: Promise) {
        UiThreadUtil.runOnUiThread { launchSharingPanel(json, this, reactTag, promise) }
    }

    @ReactMethod
    fun showSystemShareSheet(reactTag: Int, json: String?, promise: Promise) {
        UiThreadUtil.runOnUiThread { launchSystemShareSheet(json, this, reactTag, promise) }
    }

    /**
     * The promise is resolved rather than rejected, so JavaScript receives {"status":0} as an
     * ordinary result.
     */
    private fun rejectPromise(promise: Promise) {
        val json = JsonObject().apply { addProperty("status", 0) }
        promise.resolve(json.toString())
    }

    companion object {
        const val MODULE_NAME = "GAShare"

        private fun launchShareData(json: String?, module: RNShareModule, reactTag: Int, promise: Promise) {
            // A parse exception and a null result from fromJson both end as message == null, which
            // the check below handles.
            val message = try {
                JsonUtils.fromJson(json, ShareDataMessage::class.java)
            } catch (e: Exception) {
                null
            }
            if (module.currentActivity == null || !module.isMatchingReactTag(reactTag) || message == null) {
                module.rejectPromise(promise)
                return
            }
            module.helper?.let {
                val activity = module.currentActivity!!
                // The promise passes to the listener, so it settles with a ShareResult only when
                // the share reports back.
                val resolver = PromiseResolver2<ShareResult>(promise)
                val listener = ShareDataListener(resolver)
                (it.provider as ShareHelperImpl).shareData(activity, message, listener)
            }
        }

        private fun launchSharingPanel(json: String?, module: RNShareModule, reactTag: Int, promise: Promise) {
            val message = try {
                JsonUtils.fromJson(json, ShowSharingPanelMessage::class.java)
            } catch (e: Exception) {
                null
            }
            if (module.currentActivity == null || !module.isMatchingReactTag(reactTag) || message == null) {
                module.rejectPromise(promise)
                return
            }
            module.helper?.let {
                val activity = module.currentActivity!!
                val resolver = PromiseResolver2<SharingPanelResult>(promise)
                // Here the resolver is typed for SharingPanelResult, the panel flow's result type.
                val listener = SharingPanelListener(resolver)
                (it.provider as ShareHelperImpl).showSharingPanel(activity, message, listener)
            }
        }

        private fun launchSystemShareSheet(json: String?, module: RNShareModule, reactTag: Int, promise: Promise) {
            val message = try {
                JsonUtils.fromJson(json, SharingMoreDataMessage::class.java)
            } catch (e: Exception) {
                null
            }
            if (module.currentActivity == null || !module.isMatchingReactTag(reactTag) || message == null) {
                module.rejectPromise(promise)
                return
            }
            module.helper?.let {
                val activity = module.currentActivity!!
                val resolver = PromiseResolver2<ShareResult>(promise)
                val listener = ShareMoreDataListener(resolver)
                // The cast assumes the provider is a ShareHelperImpl; any other ShareProvider
                // throws a ClassCastException here.
                val impl = it.provider as ShareHelperImpl
                // Cancel any running share and close an open dialog before starting a new share
                impl.cancellationSignal?.cancel()
                impl.dialog?.let { dialog ->
                    dialog.dismiss()
                    impl.dialog = null
                }
                val sharingManager = impl.sharingManager
                // The message's string form is the data handed to shareMore.
                val data = message.toString()
                val shareListener = ShareHelperImpl.ShareCallback(impl.dialog, listener)
                // The signal wraps what shareMore returns and is kept on impl, so the next call on
                // this path can cancel the share it started.
                impl.cancellationSignal =
                    ShareCancellationSignal(sharingManager.shareMore(activity, data, shareListener))
            }
        }
    }
}
