/*
 * Gson-mapped model pairing a manifest's bundle infos with its plugin infos, each read from the
 * same-named JSON key.
 */
package com.dalveren.luban.common.model.common

import com.google.gson.annotations.SerializedName

data class ReactManifestInfo constructor(
    @SerializedName("bundleInfos")
    val bundleInfos: List<BundleInfo>,
    @SerializedName("pluginInfos")
    val pluginInfos: List<PluginInfo>
)
