/*
 * Settles the promise for the downloadModules bridge call, which pairs it with a page-navigation
 * session listener. Its body matches the plain download callback: data is passed on for the
 * success code, and only the message for any other code.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesListener
import com.dalveren.addon.dynamicfeatures.proto.DownloadResult
import com.dalveren.addon.dynamicfeatures.proto.ResultCode
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class DownloadModulesNoticeCallback(
    private val resolver: PromiseResolver2<BridgeResults<DownloadResult>>
) : DownloadModulesListener {
  override fun onResult(response: BridgeResults<DownloadResult>) {
    if (response.code == ResultCode.SUCCESS.value) {
      resolver.resolve(BridgeResults.success(response.data!!))
    } else {
      resolver.resolve(BridgeResults.error(response.message))
    }
  }
}
