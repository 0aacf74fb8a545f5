/*
 * Exposes dynamic-feature install, download and status operations to React Native under the module
 * name DynamicFeatures. Each bridge method parses its JSON argument with the shared Gson instance,
 * calls the registry's provider with the request fields, and hands it a callback wrapping the
 * JavaScript promise. Parse failures and exceptions from the provider call resolve the promise
 * with an error result; no method here calls reject. Download methods also pass listeners that
 * emit didReceiveAppEvent events through the device event emitter, and can open a confirmation
 * dialog on the current activity.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.GsonHolder
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesRegistry
import com.dalveren.addon.dynamicfeatures.proto.CancelInstallRequest
import com.dalveren.addon.dynamicfeatures.proto.CheckInstalledRequest
import com.dalveren.addon.dynamicfeatures.proto.CombinedDownloadListener
import com.dalveren.addon.dynamicfeatures.proto.CombinedDownloadStatus
import com.dalveren.addon.dynamicfeatures.proto.DFModuleAndRNBundleStatus
import com.dalveren.addon.dynamicfeatures.proto.DFModuleAndRNBundleStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatus
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.DeferredUninstallRequest
import com.dalveren.addon.dynamicfeatures.proto.DownloadDFModulesRequest
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesAndRNBundlesRequest
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesRequest
import com.dalveren.addon.dynamicfeatures.proto.DownloadResult
import com.dalveren.addon.dynamicfeatures.proto.DownloadRNBundlesRequest
import com.dalveren.addon.dynamicfeatures.proto.DownloadSessionListener
import com.dalveren.addon.dynamicfeatures.proto.DownloadSessionStatus
import com.dalveren.addon.dynamicfeatures.proto.DownloadSessionStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.DownloadStatus
import com.dalveren.addon.dynamicfeatures.proto.InitDFModulesRequest
import com.dalveren.addon.dynamicfeatures.proto.InstalledModulesResult
import com.dalveren.addon.dynamicfeatures.proto.ModuleStatusCallback
import com.dalveren.addon.dynamicfeatures.proto.RNBundleStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.RNBundleStatusResult
import com.dalveren.addon.dynamicfeatures.proto.RNBundlesResult
import com.dalveren.addon.dynamicfeatures.proto.RNDownloadListener
import com.dalveren.addon.dynamicfeatures.proto.RNDownloadStatus
import com.dalveren.addon.dynamicfeatures.proto.ResultCode
import com.dalveren.addon.dynamicfeatures.proto.rnappevent.GoToPageEvent
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

/**
 * Keeps no state besides the React context, so each call works only through the provider and the
 * callback objects created for that call.
 */
@ReactModule(name = RNDynamicFeaturesModule.NAME)
class RNDynamicFeaturesModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
  companion object {
    const val NAME = "DynamicFeatures"

    /**
     * Shared body of initDFModules, kept in the companion so it needs no module instance. The
     * provider's init result goes straight to the promise with no success check, and any thrown
     * exception becomes an error result.
     */
    internal fun runInitDFModules(promise: Promise, param: String) {
      val resolver: PromiseResolver2<BridgeResults<JsonUtils>> = PromiseResolver2(promise)
      try {
        // A blank param makes Gson return null. Reading request.modules then throws, so the catch
        // below reports it and the provider is never called.
        val request = GsonHolder.GSON.fromJson(param, InitDFModulesRequest::class.java)
        DynamicFeaturesRegistry.provider.initDFModules(
            request.modules,
            object : ModuleStatusCallback {
              override fun onResult(response: BridgeResults<JsonUtils>) {
                resolver.resolve(response)
              }
            },
        )
      } catch (e: Exception) {
        // An exception with no message resolves with an empty error message. Every bridge method
        // below uses the same fallback.
        resolver.resolve(BridgeResults.error(e.message ?: ""))
      }
    }
  }

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun initDFModules(param: String, promise: Promise) {
    // Runs the init on the UI thread, so parsing, the provider call and its catch all happen there
    // rather than on the thread that received the bridge call.
    UiThreadUtil.runOnUiThread { runInitDFModules(promise, param) }
  }

  @ReactMethod
  fun cancelDFModulesInstall(param: String, promise: Promise) {
    // The resolver is created before the try so the catch can settle the same promise. Every
    // method below repeats this pattern.
    val resolver: PromiseResolver2<BridgeResults<JsonUtils>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, CancelInstallRequest::class.java)
      DynamicFeaturesRegistry.provider.cancelInstall(
          request.moduleNames,
          CancelInstallCallback(resolver),
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  @ReactMethod
  fun checkInstalledModules(param: String, promise: Promise) {
    val resolver: PromiseResolver2<BridgeResults<InstalledModulesResult>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, CheckInstalledRequest::class.java)
      // Uses the same provider status query as getDFModuleStatus. Here CheckInstalledCallback
      // reduces each module to a name and an installed flag.
      DynamicFeaturesRegistry.provider.getModuleStatus(
          request.moduleNames,
          CheckInstalledCallback(resolver),
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  @ReactMethod
  fun deferredUninstall(param: String, promise: Promise) {
    val resolver: PromiseResolver2<BridgeResults<JsonUtils>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, DeferredUninstallRequest::class.java)
      DynamicFeaturesRegistry.provider.deferredUninstall(
          request.moduleNames,
          DeferredUninstallCallback(resolver),
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  @ReactMethod
  fun downloadDFModules(param: String, promise: Promise) {
    val resolver: PromiseResolver2<BridgeResults<DownloadResult>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, DownloadDFModulesRequest::class.java)
      // Two callbacks are given. DownloadModulesCallback settles the promise, while the session
      // listener may run on every update to stream events. Only updates with the success code are
      // emitted; failed updates are dropped silently.
      DynamicFeaturesRegistry.provider.downloadModules(
          request.moduleNames,
          request.autoConfirmLevel,
          request.priority,
          DownloadModulesCallback(resolver),
          object : DownloadSessionListener {
            override fun onResult(response: BridgeResults<DownloadSessionStatus>) {
              if (response.code == ResultCode.SUCCESS.value) {
                val sessionStatus = response.data!!
                // The type string passed here identifies the event on the JavaScript side. The
                // serialized session status is added under data, and the whole object is emitted
                // as a string.
                val jo = androidx.core.c.a("type", "DynamicFeaturesDownloadSessionStatus")
                jo.add("data", sessionStatus.toJson())
                reactApplicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit("didReceiveAppEvent", jo.toString())

                // A null autoConfirmLevel counts as 0, so no dialog opens. With level 1 and status
                // 8, the provider shows its dialog for this sessionId, but only while an activity
                // is attached. Otherwise only the event is emitted.
                if ((request.autoConfirmLevel ?: 0) > 0 && sessionStatus.status == 8) {
                  currentActivity?.let { activity ->
                    DynamicFeaturesRegistry.provider.showConfirmationDialog(
                        activity,
                        sessionStatus.sessionId)
                  }
                }
              }
            }
          },
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  @ReactMethod
  fun downloadDFModulesAndRNBundles(param: String, promise: Promise) {
    val resolver: PromiseResolver2<BridgeResults<DownloadStatus>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, DownloadModulesAndRNBundlesRequest::class.java)
      // Same flow as downloadDFModules, but the promise receives a DownloadStatus. The two
      // trailing listeners ignore their results, so only the combined listener emits events.
      DynamicFeaturesRegistry.provider.downloadModulesAndRNBundles(
          request.moduleNames,
          request.rnBundleNames,
          request.autoConfirmLevel,
          request.priority,
          DownloadStatusCallback(resolver),
          object : CombinedDownloadListener {
            override fun onResult(response: BridgeResults<CombinedDownloadStatus>) {
              if (response.code == ResultCode.SUCCESS.value) {
                val sessionStatus = response.data!!
                val jo = androidx.core.c.a("type", "DynamicFeaturesCombinedDownloadSessionStatus")
                jo.add("data", sessionStatus.toJson())
                reactApplicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit("didReceiveAppEvent", jo.toString())

                if ((request.autoConfirmLevel ?: 0) > 0) {
                  // With status 8, nothing opens if there is no current activity or sessionId is
                  // null. Otherwise the id is converted with toInt before it reaches the provider.
                  if (sessionStatus.status == 8) {
                    // Auto-confirm the required-user-confirm Dynamic Features
                    currentActivity?.let { activity ->
                      sessionStatus.sessionId?.let { sessionId ->
                        DynamicFeaturesRegistry.provider.showConfirmationDialog(
                            activity, sessionId.toInt())
                      }
                    }
                  }
                }
              }
            }
          },
          NoOpCombinedDownloadListener(),
          NoOpRNDownloadListener(),
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  @ReactMethod
  fun downloadModules(reserved: Int, param: String, promise: Promise) {
    val resolver: PromiseResolver2<BridgeResults<DownloadResult>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, DownloadModulesRequest::class.java)
      // The auto-confirm level is fixed at 1 whatever the request holds. GoToPageListener only
      // reacts to status 5, so this path emits no progress events and never opens the dialog that
      // the other download methods open on status 8.
      DynamicFeaturesRegistry.provider.downloadModules(
          request.moduleNames,
          1, // auto-confirm level
          request.priority,
          DownloadModulesNoticeCallback(resolver),
          GoToPageListener(request, this),
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  @ReactMethod
  fun downloadRNBundles(param: String, promise: Promise) {
    val resolver: PromiseResolver2<BridgeResults<RNBundlesResult>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, DownloadRNBundlesRequest::class.java)
      // Bundle progress goes only through the listener below, and RNBundlesCallback alone settles
      // the promise.
      DynamicFeaturesRegistry.provider.downloadRNBundles(
          request.rnBundleNames,
          request.autoConfirmLevel,
          request.priority,
          RNBundlesCallback(resolver),
          object : RNDownloadListener {
            override fun onResult(response: BridgeResults<RNDownloadStatus>) {
              if (response.code == ResultCode.SUCCESS.value) {
                val rnBundleStatus: RNDownloadStatus = response.data!!
                val jo = androidx.core.c.a("type", "DynamicFeaturesRNDownloadSessionStatus")
                jo.add("data", rnBundleStatus.toJson())
                // Only status 2 updates are thinned. For example, progress 30 gives 30 % 25 = 5
                // and is skipped, while 0, 25, 50, 75 and 100 are emitted. Every other status is
                // emitted whatever its progress.
                if (rnBundleStatus.status == 2 && rnBundleStatus.progress % 25 != 0) {
                  // skip downloading progress that is not a multiple of 25
                } else {
                  reactApplicationContext
                      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                      .emit("didReceiveAppEvent", jo.toString())
                }
              }
            }
          },
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  @ReactMethod
  fun getDFModuleAndRNBundleStatus(param: String, promise: Promise) {
    val resolver: PromiseResolver2<BridgeResults<DFModuleAndRNBundleStatus>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, DFModuleAndRNBundleStatusRequest::class.java)
      // The result passes straight through DFStatusCallback, so a failure keeps its original code
      // and data.
      DynamicFeaturesRegistry.provider.getDFModuleAndRNBundleStatus(
          request.moduleNames,
          request.rnBundleNames,
          DFStatusCallback(resolver),
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  @ReactMethod
  fun getDFModuleStatus(param: String, promise: Promise) {
    val resolver: PromiseResolver2<BridgeResults<DFModuleStatus>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, DFModuleStatusRequest::class.java)
      DynamicFeaturesRegistry.provider.getModuleStatus(
          request.moduleNames,
          DFModuleStatusCallback(resolver),
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  @ReactMethod
  fun getDFModulesDownloadSessionStatus(param: String, promise: Promise) {
    val resolver: PromiseResolver2<BridgeResults<DownloadSessionStatus>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, DownloadSessionStatusRequest::class.java)
      // sessionId is passed on as parsed. DownloadSessionStatusCallback replaces a failure with a
      // message-only error.
      DynamicFeaturesRegistry.provider.getDownloadSessionStatus(
          request.sessionId,
          DownloadSessionStatusCallback(resolver),
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  @ReactMethod
  fun getRNBundleStatus(param: String, promise: Promise) {
    val resolver: PromiseResolver2<BridgeResults<RNBundleStatusResult>> = PromiseResolver2(promise)
    try {
      val request = GsonHolder.GSON.fromJson(param, RNBundleStatusRequest::class.java)
      // Takes a single bundleName, unlike the list-based queries above.
      DynamicFeaturesRegistry.provider.getRNBundleStatus(
          request.bundleName,
          RNBundleStatusCallback(resolver),
      )
    } catch (e: Exception) {
      resolver.resolve(BridgeResults.error(e.message ?: ""))
    }
  }

  /**
   * Session listener for downloadModules that tells JavaScript to open the requested page once a
   * successful update reports status 5. Other statuses, failed updates, and requests without a
   * pageName send nothing. It holds the module only to reach its React context for emitting.
   */
  class GoToPageListener(
      private val downloadModulesRequest: DownloadModulesRequest,
      private val reactContext: RNDynamicFeaturesModule
  ) : DownloadSessionListener {
    override fun onResult(response: BridgeResults<DownloadSessionStatus>) {
      if (response.code == ResultCode.SUCCESS.value) {
        val sessionStatus = response.data!!
        // The check runs on every update, so if the provider reports status 5 more than once, a
        // GoToPage event is emitted each time.
        if (sessionStatus.status == 5) {
          val pageName = downloadModulesRequest.pageName
          if (pageName != null) {
            val jo = androidx.core.c.a("type", "GoToPage")
            // The page name is wrapped in a GoToPageEvent and serialized as a JSON tree rather
            // than a string, so it nests as an object under data.
            jo.add("data", GsonHolder.GSON.toJsonTree(GoToPageEvent(pageName = pageName)))
            reactContext.reactApplicationContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("didReceiveAppEvent", jo.toString())
          }
        }
      }
    }
  }
}
