/*
 * Answers a session-status query. On the success code the provider's result is forwarded as is,
 * keeping its code and message. Any other code is replaced by a fresh error result that keeps only
 * the message and drops the data.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.proto.DownloadSessionListener
import com.dalveren.addon.dynamicfeatures.proto.DownloadSessionStatus
import com.dalveren.addon.dynamicfeatures.proto.ResultCode
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class DownloadSessionStatusCallback(
    private val resolver: PromiseResolver2<BridgeResults<DownloadSessionStatus>>
) : DownloadSessionListener {
  override fun onResult(response: BridgeResults<DownloadSessionStatus>) {
    if (response.code == ResultCode.SUCCESS.value) {
      resolver.resolve(response)
    } else {
      resolver.resolve(BridgeResults.error(response.message))
    }
  }
}
