/*
 * Settles the promise once bundle downloads finish. The success code produces a new success result
 * wrapping the bundle data, which must be non-null. Any other code produces an error result
 * carrying only the provider message.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.proto.RNBundlesListener
import com.dalveren.addon.dynamicfeatures.proto.RNBundlesResult
import com.dalveren.addon.dynamicfeatures.proto.ResultCode
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class RNBundlesCallback(
    private val resolver: PromiseResolver2<BridgeResults<RNBundlesResult>>
) : RNBundlesListener {
  override fun onResult(response: BridgeResults<RNBundlesResult>) {
    if (response.code == ResultCode.SUCCESS.value) {
      resolver.resolve(BridgeResults.success(response.data!!))
    } else {
      resolver.resolve(BridgeResults.error(response.message))
    }
  }
}
