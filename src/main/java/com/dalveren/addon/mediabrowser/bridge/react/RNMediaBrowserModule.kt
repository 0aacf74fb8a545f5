/*
 * Lets JavaScript start a media browse through a helper produced by MediaBrowserFactory, created
 * only when an activity holder exists. startBrowsing checks the tag on the calling thread. On the
 * UI thread it then parses the request and passes the current activity and a MediaBrowserCallback
 * to the helper's browser. Activity results are forwarded unchanged to that same browser.
 */
package com.dalveren.addon.mediabrowser.bridge.react

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.mediabrowser.proto.MediaBrowserRequest
import com.dalveren.addon.mediabrowser.proto.MediaBrowserResponse
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule

/**
 * The helper type is nullable, matching initHelper, which can return null.
 */
@ReactModule(name = RNMediaBrowserModule.MODULE_NAME)
internal class RNMediaBrowserModule(
  ctx: ReactApplicationContext,
  private val factory: MediaBrowserHelper.MediaBrowserFactory
) : ReactBaseActivityResultModule<MediaBrowserHelper?>(ctx) {
  override fun getName(): String {
    return MODULE_NAME
  }

  @ReactMethod
  fun startBrowsing(instanceId: Int, json: String?, promise: Promise?) {
    // This check runs before any UI-thread work is queued, so a mismatch never touches the helper.
    if (!isMatchingReactTag(instanceId)) {
      promise?.reject("E_TAG_MISMATCH", "reactTag does not match")
      return
    }
    UiThreadUtil.runOnUiThread {
      val resolver = PromiseResolver<MediaBrowserResponse>(promise)
      try {
        val request = JsonUtils.fromJson(json, MediaBrowserRequest::class.java)
        // Rejects with E_NO_ACTIVITY when either the current activity or the helper is missing,
        // because in both cases the outer let evaluates to null.
        currentActivity?.let { activity ->
          getHelper()?.let { helper ->
            run {
              helper.browser.browse(
                activity,
                request,
                MediaBrowserCallback(resolver)
              )
            }
          }
        } ?: promise?.reject("E_NO_ACTIVITY", "No current activity")
      } catch (e: Exception) {
        // Exceptions from parsing or from browse itself reject the promise with that exception.
        promise?.reject(e)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    getHelper()?.let { helper ->
      run {
        helper.browser.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  override fun onNewIntent(intent: Intent?) {}

  override fun initHelper(activityHolder: ActivityHolder?): MediaBrowserHelper? {
    if (activityHolder == null)
      return null
    // The holder is only tested for null; the factory receives nothing from it.
    return factory.init()
  }

  companion object {
    const val MODULE_NAME = "GAMediaBrowser"
  }
}
