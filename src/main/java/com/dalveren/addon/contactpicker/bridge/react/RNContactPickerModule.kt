/*
 * Bridges a React Native contact picker to the host activity. getContacts parses a JSON request
 * and hands it to the helper's picker with a callback that settles the promise. pickContact
 * launches the picker and parks the promise on the helper until onActivityResult either forwards
 * the picked contact data or resolves a failure. Both entry points move to the UI thread first,
 * and a missing activity or helper resolves a no-activity result instead of leaving the promise
 * pending.
 */
package com.dalveren.addon.contactpicker.bridge.react

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.contactpicker.ContactPickerProvider
import com.dalveren.addon.contactpicker.proto.ContactPickerRequest
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = RNContactPickerModule.MODULE_NAME)
class RNContactPickerModule(
    reactContext: ReactApplicationContext,
    private val provider: ContactPickerProvider
) : ReactBaseActivityResultModule<ContactPickerHelper>(reactContext) {

    private fun getContactsOnUi(promise: Promise, paramsJson: String) {
        val promiseResolver2 = PromiseResolver2<BridgeResults<Any>>(promise)
        val helper = getHelper()
        if (currentActivity == null || helper == null) {
            promiseResolver2.resolve(BridgeResults.noActivity())
            return
        }
        try {
            // Malformed JSON or a failing pick call lands in the catch and resolves an error
            // carrying the exception message, or an empty one if there is none.
            val paramsObj = JsonUtils.fromJson(paramsJson, ContactPickerRequest::class.java)
            val callback = ContactPickerCallback(promiseResolver2)
            helper.contactPicker.pick(paramsObj, callback)
        } catch (t: Throwable) {
            promiseResolver2.resolve(BridgeResults.error(t.message ?: ""))
        }
    }

    @ReactMethod
    fun getContacts(paramsJson: String, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            getContactsOnUi(promise, paramsJson)
        }
    }

    private fun pickContactOnUi(reactTag: Int, promise: Promise) {
        if (isMatchingReactTag(reactTag)) {
            getHelper()?.run {
                // This return exits pickContactOnUi, so the no-activity fallback below runs only
                // when the helper or the current activity is null.
                getCurrentActivity()?.let {
                    contactPicker.start(it)
                    pendingResolver = PromiseResolver2(promise)
                    return
                }
            }
            PromiseResolver2<BridgeResults<Any>>(promise).resolve(BridgeResults.noActivity())
        } else {
            PromiseResolver2<BridgeResults<Any>>(promise).resolve(BridgeResults.error("reactTag does not match"))
        }
    }

    @ReactMethod
    fun pickContact(reactTag: Int, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            pickContactOnUi(reactTag, promise)
        }
    }

    override fun getName(): String = MODULE_NAME

    /**
     * The activity holder is not used, because the helper needs only the provider.
     */
    override fun initHelper(activityHolder: ActivityHolder?): ContactPickerHelper {
        return ContactPickerHelper(provider)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only request code 3 with an attached activity is handled. Other results are ignored, and
        // any parked resolver stays pending.
        if (requestCode == 3 && currentActivity != null) getHelper()?.run {
            val contentResolver = reactApplicationContext.contentResolver
            val contactUri = intent?.data
            if (resultCode == Activity.RESULT_OK && contactUri != null) {
                contactPicker.handleResult(
                    intent,
                    contentResolver,
                    contactUri,
                    ContactDataCallback(this)
                )
            } else {
                pendingResolver?.resolve(BridgeResults.fail(2, ""))
                // The resolver is cleared after resolving so that a later result cannot settle the
                // same promise again through this path.
                pendingResolver = null
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {}

    companion object {
        const val MODULE_NAME = "GAContactPicker"
    }
}
