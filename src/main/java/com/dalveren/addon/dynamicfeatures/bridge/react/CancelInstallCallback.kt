/*
 * Settles a JavaScript promise once a cancel-install request finishes. A result whose code equals
 * the success value resolves as a plain success without data, and any other code resolves as an
 * error carrying the response message.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.dynamicfeatures.proto.CancelInstallListener
import com.dalveren.addon.dynamicfeatures.proto.ResultCode
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class CancelInstallCallback(private val resolver: PromiseResolver2<BridgeResults<JsonUtils>>) :
    CancelInstallListener {
  override fun onResult(response: BridgeResults<JsonUtils>) {
    if (response.code == ResultCode.SUCCESS.value) {
      resolver.resolve(BridgeResults.success())
    } else {
      resolver.resolve(BridgeResults.error(response.message))
    }
  }
}
