/*
 * Settles the promise for the combined module-and-bundle download. A success code yields a new
 * success result around the download status, which must be non-null. Any other code yields an
 * error with just the message.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.proto.DownloadStatus
import com.dalveren.addon.dynamicfeatures.proto.DownloadStatusListener
import com.dalveren.addon.dynamicfeatures.proto.ResultCode
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class DownloadStatusCallback(
    private val resolver: PromiseResolver2<BridgeResults<DownloadStatus>>
) : DownloadStatusListener {
  override fun onResult(response: BridgeResults<DownloadStatus>) {
    if (response.code == ResultCode.SUCCESS.value) {
      resolver.resolve(BridgeResults.success(response.data!!))
    } else {
      resolver.resolve(BridgeResults.error(response.message))
    }
  }
}
