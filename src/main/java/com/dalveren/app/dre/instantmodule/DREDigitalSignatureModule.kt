/*
 * Answers device-signature requests from the script runtime by calling a DigitalSignatureProvider
 * with the application Context. Both request methods run synchronously on the calling thread and
 * always resolve the promise. On success the provider's value is wrapped in a
 * DigitalSignatureRequest; when an exception is thrown the result is error code 2 with an empty
 * message. Callers therefore inspect the result instead of handling a rejection.
 */
package com.dalveren.app.dre.instantmodule

import android.content.Context
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.digitalsignature.DigitalSignatureProvider
import com.dalveren.addon.digitalsignature.proto.DigitalSignatureRequest
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREDigitalSignatureSpec
import com.dalveren.leego.js.core.instantmodule.InstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager
import com.dalveren.leego.js.core.instantmodule.PromiseResolver

@InstantModuleComponent("DREDigitalSignature")
class DREDigitalSignatureModule(context: InstantModuleContext,
                                private val provider: DigitalSignatureProvider,
                                private val appContext: Context) : DREDigitalSignatureSpec(context) {

  companion object {
    const val MODULE_NAME = "DREDigitalSignature"
  }

  /**
   * Builds the module from the application component's digital signature plugin and the
   * application instance. The non-null assertions throw if either one has not been set up.
   */
  class DigitalSignatureModuleProvider: InstantModuleManager.Provider {
    override fun create(context: InstantModuleContext): InstantModule {
      return DREDigitalSignatureModule(
              context,
        ShopeeApplication.get().appComponent!!.SPDigitalSignaturePlugin().provider,
              ShopeeApplication.instance!!
      )
    }
  }

    override fun getDeviceFingerprint(key: String?, promise: DREPromise?) {
    val resolver = PromiseResolver<Any>(
      promise
    )
    try {
      resolver.resolve(
        BridgeResults.success(
          DigitalSignatureRequest(
            provider.getDeviceFingerprint(appContext)
          )
        )
      )
    } catch (e: Exception) {
      resolver.resolve(
        BridgeResults.error(2, "")
      )
    }
  }


    override fun getRiskToken(key: String?, promise: DREPromise?) {
    val resolver = PromiseResolver<Any>(
      promise
    )
    // Calls provider.getDeviceFingerprint exactly as getDeviceFingerprint does, so both methods
    // produce the same kind of result.
    try {
      resolver.resolve(
        BridgeResults.success(
          DigitalSignatureRequest(
            provider.getDeviceFingerprint(appContext)
          )
        )
      )
    } catch (e: Exception) {
      resolver.resolve(
        BridgeResults.error(2, "")
      )
    }
  }
}
