/*
 * Resolves the promise with the combined module and bundle status exactly as received. Unlike the
 * success-checking callbacks, a failure here keeps its own code and data.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.proto.DFModuleAndRNBundleStatus
import com.dalveren.addon.dynamicfeatures.proto.DFStatusListener
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class DFStatusCallback(
    private val resolver: PromiseResolver2<BridgeResults<DFModuleAndRNBundleStatus>>
) : DFStatusListener {
  override fun onResult(response: BridgeResults<DFModuleAndRNBundleStatus>) {
    resolver.resolve(response)
  }
}
