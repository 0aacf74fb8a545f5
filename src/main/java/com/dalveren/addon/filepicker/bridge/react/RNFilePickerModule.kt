/*
 * Lets JavaScript open a file picker through the GAFilePicker module and receives the outcome
 * through the activity-result path. pickFile checks the React tag and parses the JSON params into
 * a FilePickerRequest. On the UI thread it hands the request's paths and multiple flag to the
 * helper's provider, along with a callback that wraps the promise resolver. The injected factory
 * builds the helper when the base class calls initHelper, and onActivityResult forwards results to
 * that helper's provider so it can finish the pick. Every failure resolves the promise with an
 * error result rather than rejecting it.
 */
package com.dalveren.addon.filepicker.bridge.react

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.filepicker.proto.FilePickerRequest
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = RNFilePickerModule.NAME)
class RNFilePickerModule(
    ctx: ReactApplicationContext,
    private val factory: FilePickerHelper.FilePickerFactory
) : ReactBaseActivityResultModule<FilePickerHelper>(ctx) {

    companion object {
        const val NAME = "GAFilePicker"

        /**
         * The module is passed in explicitly, so module.helper is read when the UI-thread block
         * runs, not when it is scheduled.
         */
        private fun runPickFile(module: RNFilePickerModule, activity: Activity, request: FilePickerRequest, resolver: PromiseResolver2<Any>) {
            module.helper?.apply {
                provider.pickFile(activity, request.paths!!, request.isMultiple, PickFileCallback(resolver))
            }
        }
    }

    override fun getName(): String {
        return NAME
    }

    override fun initHelper(activityHolder: ActivityHolder?): FilePickerHelper {
        return factory.init()
    }

    // Let helper handle this
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        helper?.apply {
            provider.onActivityResult(currentActivity, requestCode, resultCode, data)
        }
    }

    // Do nothing
    override fun onNewIntent(intent: Intent?) {}

    @ReactMethod
    fun pickFile(reactTag: Int, params: String, promise: Promise) {
        val resolver = PromiseResolver2<Any>(promise)
        // A call carrying another view's tag is answered with an error and goes no further.
        if (isMatchingReactTag(reactTag).not()) {
            resolver.resolve(BridgeResults.error("reactTag does not match"))
            return
        }

        try {
            val request = JsonUtils.fromJson(params, FilePickerRequest::class.java)
            if (request == null || request.isValid.not()) {
                resolver.resolve(BridgeResults.error("Invalid request data"))
                return
            }

            // When an activity exists, the pick is posted to the UI thread and the method returns
            // at once, and PickFileCallback resolves the promise later. Only when there is no
            // current activity does control fall through to the unknown-error result.
            currentActivity?.apply {
                UiThreadUtil.runOnUiThread {
                    runPickFile(this@RNFilePickerModule, this, request, resolver)
                }
                return
            }

            resolver.resolve(BridgeResults.unknownError())
        } catch (e: Exception) {
            // An exception without a message yields an error result whose text is an empty string.
            resolver.resolve(BridgeResults.error(e.message ?: ""))
        }
    }
}
