/*
 * Hands a module-status result to the JavaScript promise unchanged, with no success check, so
 * code, message and data reach the caller exactly as the provider sent them.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatus
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatusListener
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class DFModuleStatusCallback(
    private val resolver: PromiseResolver2<BridgeResults<DFModuleStatus>>
) : DFModuleStatusListener {
  override fun onResult(response: BridgeResults<DFModuleStatus>) {
    resolver.resolve(response)
  }
}
