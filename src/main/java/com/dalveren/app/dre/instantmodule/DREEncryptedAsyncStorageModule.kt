/*
 * Stores string values for the script runtime in one MMKV instance, encrypting both key and value
 * with CryptoUtil. Every call takes a JSON request, parses it with the shared Gson and derives the
 * stored key with CryptoUtil.encryptKey. It then resolves the promise on the calling thread. Parse
 * errors are not caught here and propagate out of the method.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.app.react.modules.app.encryptedasyncstorage.GetStorageRequest
import com.dalveren.app.react.modules.app.encryptedasyncstorage.GetStorageResponse
import com.dalveren.app.react.modules.app.encryptedasyncstorage.RemoveStorageRequest
import com.dalveren.app.react.modules.app.encryptedasyncstorage.SetStorageRequest
import com.dalveren.app.security.CryptoUtil
import com.dalveren.app.web.WebRegister
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREEncryptedAsyncStorageSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.tencent.mmkv.MMKV

@InstantModuleComponent("DREEncryptedAsyncStorage")
class DREEncryptedAsyncStorageModule(context: InstantModuleContext) : DREEncryptedAsyncStorageSpec(context) {
    companion object {
        const val MODULE_NAME = "DREEncryptedAsyncStorage"
    }

    private val mmkv = MMKV.mmkvWithID("rn_encrypted_async_storage")

    override fun set(content: String?, promise: DREPromise?) {
        val setRequest = WebRegister.GSON.fromJson(content, SetStorageRequest::class.java)
        // get and remove find an entry only because encryptKey turns the same plain key into the
        // same stored key on every call.
        val realKey = CryptoUtil.encryptKey(setRequest.key)
        val realValue = CryptoUtil.encryptValue(setRequest.value)
        mmkv.encode(realKey, realValue)
        PromiseResolver<DataResponse<*>>(promise).resolve(DataResponse.success())
    }

    override fun remove(content: String?, promise: DREPromise?) {
        val removeRequest = WebRegister.GSON.fromJson(content, RemoveStorageRequest::class.java)
        val realKey = CryptoUtil.encryptKey(removeRequest.key)
        // Resolves with success whether or not an entry existed.
        mmkv.removeValueForKey(realKey)
        PromiseResolver<DataResponse<*>>(promise).resolve(DataResponse.success())
    }

    override fun get(content: String?, promise: DREPromise?) {
        val getRequest = WebRegister.GSON.fromJson(content, GetStorageRequest::class.java)
        val realKey = CryptoUtil.encryptKey(getRequest.key)
        val value = mmkv.decodeString(realKey)
        // A missing entry and a value that fails to decrypt both yield an empty string. Callers
        // cannot tell either case apart from a stored empty string.
        val realValue = if (value != null) { CryptoUtil.decryptValue(value) ?: "" } else { "" }
        PromiseResolver<GetStorageResponse>(promise).resolve(GetStorageResponse(realValue))
    }
}
