/*
 * Gives React Native a key-value store in which keys and values are encrypted with CryptoUtil
 * before they are written to one shared MMKV instance. Each method parses its JSON params with the
 * shared Gson into a request object and then maps the plain key through encryptKey. Lookups and
 * removals find an entry only if encryptKey maps the same plain key to the same stored key every
 * time. Each method resolves the promise with a serialized response.
 */
package com.dalveren.app.react.modules.app.encryptedasyncstorage

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.app.security.CryptoUtil
import com.dalveren.app.web.WebRegister
import com.dalveren.navigator.ResultSerializer
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.tencent.mmkv.MMKV

@ReactModule(name = EncryptedAsyncStorageModule.NAME)
class EncryptedAsyncStorageModule(
    context: ReactApplicationContext
) : ReactContextBaseJavaModule(context) {

    companion object {
        const val NAME = "GAEncryptedAsyncStorage"
    }

    /**
     * All three methods share this one MMKV instance, opened on first use (MMKV is set up by the
     * app's start, and making the package must not need it).
     */
    private val mmkv by lazy { MMKV.mmkvWithID("rn_encrypted_async_storage") }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun get(params: String, callback: Promise) {
        val p = WebRegister.GSON.fromJson(params, GetStorageRequest::class.java)
        val encryptKey = CryptoUtil.encryptKey(p.key)
        // A missing key resolves to "", so an absent entry and a stored empty string look the same
        // to the caller.
        val res = mmkv.decodeString(encryptKey)?.let {
            CryptoUtil.decryptValue(it)
        } ?: ""
        callback.resolve(ResultSerializer.serialize(GetStorageResponse(res)))
    }

    @ReactMethod
    fun remove(params: String, callback: Promise) {
        val p = WebRegister.GSON.fromJson(params, RemoveStorageRequest::class.java)
        val encryptKey = CryptoUtil.encryptKey(p.key)
        // Success is reported even when no entry existed for the key.
        mmkv.removeValueForKey(encryptKey)
        val response: DataResponse<*> = DataResponse.success()
        callback.resolve(ResultSerializer.serialize(response))
    }

    @ReactMethod
    fun set(params: String, callback: Promise) {
        val p = WebRegister.GSON.fromJson(params, SetStorageRequest::class.java)
        val encryptKey = CryptoUtil.encryptKey(p.key)
        val encryptVal = CryptoUtil.encryptValue(p.value)

        // Encoding under an existing encrypted key replaces the earlier value.
        mmkv.encode(encryptKey, encryptVal)
        val response: DataResponse<*> = DataResponse.success()
        callback.resolve(ResultSerializer.serialize(response))
    }
}
