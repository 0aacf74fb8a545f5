/*
 * Declares the single callback type through which every feature-module call answers, and names one
 * alias of it for each call. The aliases over JsonUtils serve calls that answer with no payload of
 * their own.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils

/** Hears the answer, or each state, of a feature-module call. */
fun interface DynamicFeaturesListener<T> {
    /**
     * May be called several times for calls that report progress, such as session states.
     */
    fun onResult(response: BridgeResults<T>)
}

typealias ModuleStatusCallback = DynamicFeaturesListener<JsonUtils>
typealias CancelInstallListener = DynamicFeaturesListener<JsonUtils>
typealias DeferredUninstallListener = DynamicFeaturesListener<JsonUtils>
typealias DFModuleStatusListener = DynamicFeaturesListener<DFModuleStatus>
typealias DFStatusListener = DynamicFeaturesListener<DFModuleAndRNBundleStatus>
typealias DownloadModulesListener = DynamicFeaturesListener<DownloadResult>
typealias DownloadSessionListener = DynamicFeaturesListener<DownloadSessionStatus>
typealias DownloadStatusListener = DynamicFeaturesListener<DownloadStatus>
typealias CombinedDownloadListener = DynamicFeaturesListener<CombinedDownloadStatus>
typealias RNBundlesListener = DynamicFeaturesListener<RNBundlesResult>
typealias RNDownloadListener = DynamicFeaturesListener<RNDownloadStatus>
typealias RNBundleStatusListener = DynamicFeaturesListener<RNBundleStatusResult>
