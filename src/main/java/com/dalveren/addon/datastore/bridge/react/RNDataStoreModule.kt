/*
 * Exposes key-value storage from a DataStoreProvider to JavaScript through promises, running the
 * provider work inside TaskRunner.run. clear, save and savePersistent resolve a DataStoreResult
 * whose value is 1 on success and 0 on invalid input, while load resolves the stored value or
 * rejects.
 */
package com.dalveren.addon.datastore.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.datastore.DataStoreProvider
import com.dalveren.addon.datastore.proto.DataStoreResult
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.util.TaskRunner

@ReactModule(name = RNDataStoreModule.NAME)
class RNDataStoreModule(ctx: ReactApplicationContext, private val provider: DataStoreProvider) :
    ReactContextBaseJavaModule(ctx) {

  @ReactMethod
  fun clear(key: String?, promise: Promise) {
    val emitter = PromiseResolver2<DataStoreResult>(promise)
    TaskRunner.run {
      // A null key skips the removal but still resolves with 1.
      if (key != null) {
        provider.remove(key)
      }
      emitter.resolve(DataStoreResult(1))
    }
  }

  @ReactMethod
  fun load(key: String?, promise: Promise) {
    if (key == null) {
      promise.reject(RuntimeException("Key must not be null"))
      return
    }
    TaskRunner.run(
        Runnable {
          val data = provider.load(key)
          if (data == null) {
            promise.reject(RuntimeException("Key not found: $key"))
            return@Runnable
          }
          promise.resolve(data)
        })
  }

  @ReactMethod
  fun save(key: String?, value: String?, promise: Promise) {
    save(key, value, 0, promise)
  }

  /**
   * Shared by save and savePersistent: type 1 asks the provider to persist the value, and any
   * other value, such as the 0 passed by save, does not.
   */
  private fun save(key: String?, value: String?, type: Int, promise: Promise) {
    val emitter = PromiseResolver2<DataStoreResult>(promise)

    // invalid param
    if (key == null || key.isBlank() || value == null) {
      // Invalid input is reported by resolving with 0 before any task is scheduled, not by
      // rejecting.
      emitter.resolve(DataStoreResult(0))
      return
    }

    TaskRunner.run {
      provider.save(key, value, type == 1)
      emitter.resolve(DataStoreResult(1))
    }
  }

  @ReactMethod
  fun savePersistent(key: String?, value: String?, promise: Promise) {
    save(key, value, 1, promise)
  }

  override fun getName(): String {
    return NAME
  }

  companion object {
    const val NAME = "GADataStore"
  }
}
