/*
 * Session listener that ignores every result. The combined download call passes it as one of its
 * extra listeners, so any updates delivered to it are dropped.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.proto.DownloadSessionListener
import com.dalveren.addon.dynamicfeatures.proto.DownloadSessionStatus

class NoOpCombinedDownloadListener : DownloadSessionListener {
  override fun onResult(response: BridgeResults<DownloadSessionStatus>) {
    // NoOp
  }
}
