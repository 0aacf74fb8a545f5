/*
 * Bundle-download listener whose onResult does nothing, so any bundle updates the combined
 * download sends to it are discarded.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.proto.RNDownloadListener
import com.dalveren.addon.dynamicfeatures.proto.RNDownloadStatus

class NoOpRNDownloadListener : RNDownloadListener {
  override fun onResult(response: BridgeResults<RNDownloadStatus>) {
    // NoOp
  }
}
