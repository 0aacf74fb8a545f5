/*
 * Exposes image picking to React Native: choosing an image, taking a photo and fetching recent
 * images. Each entry point reads the current activity. It then checks the React tag in a coroutine
 * on the main dispatcher, parses the JSON argument with Gson into a request object, and passes it
 * to the helper along with a PromiseResolver2 wrapping the JavaScript promise. Results of launched
 * activities come back through onActivityResult and go to the helper's activityResultHandler, so
 * the helper from initHelper links each launch to its result.
 */
package com.dalveren.addon.imagepicker.bridge.react

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.imagepicker.proto.react.PickImageRequest
import com.dalveren.addon.imagepicker.proto.react.PickImageResponse
import com.dalveren.addon.imagepicker.proto.react.RecentImageRequest
import com.dalveren.addon.imagepicker.proto.react.RecentImageResponse
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdk.util.GsonHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ReactModule(name = "GAImagePicker")
class RNImagePickerModule(ctx: ReactApplicationContext, private val factory: ChooseCoverArtViewModel.ImagePickerHelperFactory) :
    ReactBaseActivityResultModule<ChooseCoverArtViewModel>(ctx) {
    override fun getName() = "GAImagePicker"

    /**
     * Built once on first use and shared by all three entry points; its supervisor job keeps one
     * failed launch from cancelling the others.
     */
    private val coroutineScope: CoroutineScope by lazy(SupervisorScopeProvider)

    @ReactMethod
    fun pickImage(reactTag: Int, json: String?, promise: Promise?) {
        // Read on the calling thread before launching; with no activity the call is refused.
        val activity = currentActivity
        if (activity != null) {
            coroutineScope.launch {
                // A mismatched tag is refused and ends the coroutine.
                if (!isMatchingReactTag(reactTag)) {
                    promise?.reject("E_TAG_MISMATCH", "reactTag does not match")
                    return@launch
                }
                // Parsing runs inside the coroutine, so a malformed string throws there rather
                // than in the bridge call itself.
                val request = GsonHelper.gson.fromJson(json, PickImageRequest::class.java)
                helper?.pickImage(activity, request, PromiseResolver2<PickImageResponse>(promise))
            }
        } else {
            promise?.reject("E_NO_ACTIVITY", "No current activity")
        }
    }

    /**
     * Same flow as pickImage with the same request type, but the helper's takePhoto is called.
     */
    @ReactMethod
    fun takePhoto(reactTag: Int, json: String?, promise: Promise?) {
        val activity = currentActivity
        if (activity != null) {
            coroutineScope.launch {
                if (!isMatchingReactTag(reactTag)) {
                    promise?.reject("E_TAG_MISMATCH", "reactTag does not match")
                    return@launch
                }
                val request = GsonHelper.gson.fromJson(json, PickImageRequest::class.java)
                helper?.takePhoto(activity, request, PromiseResolver2<PickImageResponse>(promise))
            }
        } else {
            promise?.reject("E_NO_ACTIVITY", "No current activity")
        }
    }

    /**
     * Takes no tag argument; the check below uses reactTag resolved outside this method, and the
     * result type is wrapped in BridgeResults.
     */
    @ReactMethod
    fun getRecentImage(json: String?, promise: Promise?) {
        val activity = currentActivity
        if (activity != null) {
            coroutineScope.launch {
                if (!isMatchingReactTag(reactTag)) {
                    promise?.reject("E_TAG_MISMATCH", "reactTag does not match")
                    return@launch
                }
                val request = GsonHelper.gson.fromJson(json, RecentImageRequest::class.java)
                helper?.recentImages(activity, request, PromiseResolver2<BridgeResults<RecentImageResponse>>(promise))
            }
        } else {
            promise?.reject("E_NO_ACTIVITY", "No current activity")
        }
    }

    override fun onNewIntent(intent: Intent?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null helper ends the call here; otherwise all three values are forwarded unchanged.
        with(helper) {
            this ?: return
            activityResultHandler.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * activityHolder is not used; every helper comes from the injected factory.
     */
    override fun initHelper(activityHolder: ActivityHolder?): ChooseCoverArtViewModel {
        return factory.init()
    }
}
