/*
 * Turns a module-status result into per-module installed flags for JavaScript. On success, each
 * reported module maps to its name plus whether its status is 1 or 2, and data must be non-null.
 * On failure, only the message is passed on.
 */
package com.dalveren.addon.dynamicfeatures.bridge.react

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatus
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatusListener
import com.dalveren.addon.dynamicfeatures.proto.InstalledModule
import com.dalveren.addon.dynamicfeatures.proto.InstalledModulesResult
import com.dalveren.addon.dynamicfeatures.proto.ResultCode
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class CheckInstalledCallback(
    private val resolver: PromiseResolver2<BridgeResults<InstalledModulesResult>>
) : DFModuleStatusListener {
  override fun onResult(response: BridgeResults<DFModuleStatus>) {
    if (response.code == ResultCode.SUCCESS.value) {
      val modules = response.data!!.modules
      val result =
          modules.map { c ->
            InstalledModule(
                moduleName = c.name,
                installed = c.status == 1 || c.status == 2,
            )
          }
      resolver.resolve(BridgeResults.success(InstalledModulesResult(result)))
    } else {
      resolver.resolve(BridgeResults.error(response.message))
    }
  }
}
