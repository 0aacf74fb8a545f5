/*
 * Exposes a string key-value store to the script runtime through promises. load and clear pass
 * their work to ThreadUtils.execute through the static invokeLoad and invokeClear helpers. save
 * and savePersistent share one private save that checks its input first and then schedules
 * provider.save. Keys listed in toggleMapping are answered from ConfigManager rather than the
 * provider, so load never reads those keys back from the provider. Results come back either as the
 * raw string or as a DataStoreResult holding 1 or 0.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.addon.datastore.DataStoreProvider
import com.dalveren.addon.datastore.proto.DataStoreResult
import com.dalveren.app.stability.ConfigManager
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREDataStoreSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import com.dalveren.react.sdk.util.ThreadUtils

@InstantModuleComponent("DREDataStore")
class DREDataStoreModule constructor(
    instantModuleContext: InstantModuleContext,
    private val provider: DataStoreProvider
) :
    DREDataStoreSpec(instantModuleContext) {
    companion object {
        const val MODULE_NAME = "DREDataStore"

        @JvmStatic
        fun invokeLoad(
            module: DREDataStoreModule,
            key: String,
            promise: DREPromise?
        ) {
            // Keys mapped to a toggle are read from the toggle config instead of the store
            val toggleKey = module.toggleMapping[key]
            // Example: load("DRE_PARTIAL_RENDER") reads config key "dre_partial_render_android",
            // while load("cart") goes to provider.load("cart"). A mapping to an empty string also
            // falls back to the provider.
            val value = if (!toggleKey.isNullOrEmpty()) {
                val value =
                    ConfigManager.getConfigValue(toggleKey)
                module.logToggleMap(key, value)
                value
            } else {
                module.provider.load(key)
            }

            // A null from either source rejects the promise, so a caller never receives a null
            // value.
            if (value == null) {
                promise?.reject(RuntimeException("Key not found"))
            } else {
                promise?.resolve(value)
            }
        }

        @JvmStatic
        fun invokeClear(
            key: String?,
            module: DREDataStoreModule,
            resolver: PromiseResolver<DataStoreResult>
        ) {
            // A null key skips removal but still resolves with 1, so clear(null) reports success.
            key?.let {
                module.provider.remove(it)
            }
            resolver.resolve(
                DataStoreResult(
                    1
                )
            )
        }
    }

    private val toggleMapping: Map<String, String> = mapOf(
        "DRE_PARTIAL_RENDER" to "dre_partial_render_android",
    )

    override fun clear(
        key: String?,
        promise: DREPromise?
    ) {
        val resolver = PromiseResolver<DataStoreResult>(promise)
        ThreadUtils.execute {
            invokeClear(
                key,
                this,
                resolver
            )
        }
    }

    override fun load(
        key: String?,
        promise: DREPromise?
    ) {
        // This check runs on the caller's thread, so a null key rejects at once without scheduling
        // any work.
        if (key == null) {
            promise?.reject(RuntimeException("Key must not be null"))
            return
        }

        ThreadUtils.execute {
            invokeLoad(this, key, promise)
        }
    }


    override fun save(
        key: String?,
        value: String?,
        promise: DREPromise?
    ) {
        save(key, value, 0, promise)
    }

    private fun save(
        key: String?,
        value: String?,
        persistentFlag: Int,
        promise: DREPromise?
    ) {
        val resolver = PromiseResolver<DataStoreResult>(promise)
        // A blank key or a null value resolves with 0 straight away and writes nothing. An empty
        // value string is still saved.
        if (key.isNullOrBlank() || value == null) {
            resolver.resolve(
                DataStoreResult(
                    0
                )
            )
            return
        }

        ThreadUtils.execute {
            // persistentFlag 1 becomes true. save passes 0 and savePersistent passes 1, so only
            // savePersistent asks for persistence.
            provider.save(
                key,
                value,
                persistentFlag == 1
            )
            resolver.resolve(
                DataStoreResult(
                    1
                )
            )
        }
    }

    override fun savePersistent(
        key: String?,
        value: String?,
        promise: DREPromise?
    ) {
        save(key, value, 1, promise)
    }

    private fun logToggleMap(key: String?, value: String?) {
    }
}
