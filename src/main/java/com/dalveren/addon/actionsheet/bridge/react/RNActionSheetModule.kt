/*
 * Exposes a React Native method that parses a JSON action-sheet request and shows a dialog on the
 * UI thread. The module builds an ActionSheetHelper from the activity holder and the injected
 * dialog factory. The posted runnable checks the react tag, reads that helper and its activity,
 * then either shows a factory-made dialog or rejects the promise. The dialog gets a callback
 * wrapping a PromiseResolver2 around the promise. Each failed check rejects with its own error
 * code.
 */
package com.dalveren.addon.actionsheet.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.actionsheet.ActionSheetDialogFactory
import com.dalveren.addon.actionsheet.proto.ActionSheetRequest
import com.dalveren.addon.actionsheet.proto.ActionSheetResponse
import com.dalveren.addon.common.JsonUtils
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNActionSheetModule.MODULE_NAME)
class RNActionSheetModule(
    private val reactContext: ReactApplicationContext,
    private val provider: ActionSheetDialogFactory
) : ReactBaseModule<ActionSheetHelper>(reactContext) {
    companion object {
        const val MODULE_NAME = "GAActionSheet"
    }

    override fun initHelper(activityHolder: ActivityHolder?): ActionSheetHelper {
        return ActionSheetHelper(activityHolder, provider)
    }

    override fun getName(): String = MODULE_NAME

    @ReactMethod
    fun showActionSheet(reactTag: Int, actionSheetRequest: String?, promise: Promise) {
        // Parsing runs on the calling thread. A null request from parsing is passed on unchanged
        // and rejected later with E_INVALID_REQUEST.
        val request =
            JsonUtils.fromJson(actionSheetRequest, ActionSheetRequest::class.java)
        // Dialog work is posted to the UI thread, so the promise is settled inside the runnable,
        // never before this method returns.
        UiThreadUtil.runOnUiThread(ShowActionSheetRunnable(this, reactTag, request, promise))
    }

    private class ShowActionSheetRunnable(
        val bridge: RNActionSheetModule,
        val reactTag: Int,
        val actionSheetRequest: ActionSheetRequest?,
        val promise: Promise
    ) : Runnable {
        override fun run() {
            // Only show the sheet if the request still belongs to the current view
            if (bridge.isMatchingReactTag(reactTag)) {
                val helper = bridge.helper
                if (helper != null) {
                    val promiseResolver = PromiseResolver2<ActionSheetResponse>(promise)
                    val activity = helper.activityHolder?.context
                    val request = actionSheetRequest
                    // A null activity, a null request or a null or empty items list all count as
                    // invalid, so a sheet with no choices is never shown.
                    if (activity != null &&
                        request != null &&
                        !request.items.isNullOrEmpty()
                    ) {
                        helper.dialogFactory.createDialog(
                            activity,
                            request,
                            ActionSheetCallback(promiseResolver)
                        ).show()
                    } else {
                        promise.reject("E_INVALID_REQUEST", "Action sheet request cannot be shown")
                    }
                } else {
                    promise.reject("E_NO_HELPER", "Action sheet module is not ready")
                }
            } else {
                promise.reject("E_TAG_MISMATCH", "Action sheet request does not match the current view")
            }
        }
    }
}
