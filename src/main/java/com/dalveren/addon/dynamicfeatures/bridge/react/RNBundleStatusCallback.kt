/*
 * Forwards a bundle-status result to the JavaScript promise without inspecting it, so error codes
 * and data pass through exactly as the provider reports them.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.proto.RNBundleStatusListener
import com.dalveren.addon.dynamicfeatures.proto.RNBundleStatusResult
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class RNBundleStatusCallback(
    private val resolver: PromiseResolver2<BridgeResults<RNBundleStatusResult>>
) : RNBundleStatusListener {
  override fun onResult(response: BridgeResults<RNBundleStatusResult>) {
    resolver.resolve(response)
  }
}
