/*
 * Exposes media SDK operations to React Native JavaScript under the name in REACT_MODULE_NAME.
 * Each call logs, parses its JSON string params with GsonHolder into a bridge entity, and then
 * either answers straight from SSZMediaManager or hands the work and the promise to
 * SSZMediaSDKBridgeDelegate. Replies are SSZMediaBridgeResponse objects serialized to JSON strings
 * and passed to resolve; no method here calls reject. Creating and opening a job need a foreground
 * activity and otherwise resolve an error with code -2.
 */
package com.dalveren.sz.mediasdk.bridge.internal

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonObject
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.bridge.entity.SSZMediaBridgeConfig
import com.dalveren.sz.mediasdk.bridge.entity.SSZMediaBridgeJobIdRequest
import com.dalveren.sz.mediasdk.bridge.entity.SSZMediaBridgeResponse
import com.dalveren.sz.mediasdk.mediautils.utils.GsonHolder
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

@ReactModule(name = SSZMediaSDKRNModule.REACT_MODULE_NAME)
class SSZMediaSDKRNModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * The constructor parameter is not a property, so it is copied here in init;
     * addMediaSDKObserver later hands this context to the delegate.
     */
    private val reactContext: ReactApplicationContext

    override fun getName(): String {
        return REACT_MODULE_NAME
    }

    @ReactMethod
    fun isCreatingMediaJob(promise: Promise?) {
        Logger2.log(TAG, "RN invoke isCreatingMediaJob")
        Logger2.log("SSZMediaManager", " SSZMediaSDKBridgeDelegate - isCreatingMediaJob")
        val creatingMediaJob = SSZMediaManager.getInstance().isCreatingMediaJob()
        val result = JsonObject()
        result.addProperty("isCreating", creatingMediaJob)
        val response = SSZMediaBridgeResponse.createSuccess(result)
        // A null promise means the result is built but never delivered.
        promise?.resolve(JsonUtils.toJson(response))
    }

    @ReactMethod
    fun exitMediaSDK(promise: Promise?) {
        Logger2.log(TAG, "RN invoke exitMediaSDK")
        Logger2.log("SSZMediaManager", " SSZMediaSDKBridgeDelegate - exitMediaSDK")
        SSZMediaManager.getInstance().exitMediaSDK()
        val result = JsonObject()
        result.addProperty("isExit", true)
        val response = SSZMediaBridgeResponse.createSuccess(result)
        promise?.resolve(JsonUtils.toJson(response))
    }

    @ReactMethod
    fun createMediaSDKJob(params: String?, promise: Promise?) {
        Logger2.log(TAG, "RN invoke createMediaSDKJob : params is $params")
        // Checked before parsing, so a call without an activity never reaches the delegate.
        if (currentActivity == null) {
            promise?.resolve(JsonUtils.toJson(SSZMediaBridgeResponse.createError("no foreground activity")))
            return
        }
        SSZMediaSDKBridgeDelegate.createJob(
            GsonHolder.fromJson(
                params,
                SSZMediaBridgeConfig::class.java
            ), promise = promise
        )
    }

    @ReactMethod
    fun openMediaSDK(params: String?, promise: Promise?) {
        Logger2.log(TAG, "RN invoke openMediaSDK : params is $params")
        if (currentActivity == null) {
            promise?.resolve(JsonUtils.toJson(SSZMediaBridgeResponse.createError("no foreground activity")))
            return
        }
        // A null parsed request passes a null jobId to the delegate, which handles that case.
        val request = GsonHolder.fromJson(params, SSZMediaBridgeJobIdRequest::class.java)
        SSZMediaSDKBridgeDelegate.openJob(request?.jobId, currentActivity!!, promise = promise)
    }

    @ReactMethod
    fun addMediaSDKObserver(params: String?) {
        Logger2.log(TAG, "RN invoke addMediaSDKObserver : params is $params")
        val request = GsonHolder.fromJson(params, SSZMediaBridgeJobIdRequest::class.java)
        SSZMediaSDKBridgeDelegate.addObserver(request?.jobId, request?.compressAfterClose, reactContext = reactContext)
    }

    @ReactMethod
    fun removeMediaSDKObserver(params: String?, promise: Promise?) {
        Logger2.log(TAG, "RN invoke removeMediaSDKObserver : params is $params")
        val request = GsonHolder.fromJson(params, SSZMediaBridgeJobIdRequest::class.java)
        SSZMediaSDKBridgeDelegate.removeObserver(request?.jobId, promise = promise)
    }

    init {
        this.reactContext = reactContext
    }

    companion object {
        /**
         * Shared by the annotation and getName so both register the same module name.
         */
        const val REACT_MODULE_NAME = "SSZMediaSDKRNModule"
        private const val TAG = "MediaSDKBridge"
    }
}
