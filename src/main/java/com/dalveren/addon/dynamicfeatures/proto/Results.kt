package com.dalveren.addon.dynamicfeatures.proto

import com.dalveren.addon.common.GsonHolder
import com.google.gson.JsonElement

// The answers of the feature-module bridge. Download states are Play's split-install session
// states (2 downloading, 5 installed, 8 waiting for the user's confirmation, ...).

enum class ResultCode(val value: Int) {
    SUCCESS(0),
}

/** A module's [status]: 0 not installed, 1 installed, 2 installed and to be removed by Play. */
class ModuleStatus(val name: String, val status: Int)

class DFModuleStatus(val modules: List<ModuleStatus>)

class InstalledModule(val moduleName: String, val installed: Boolean)

class InstalledModulesResult(val modules: List<InstalledModule>)

class DownloadSessionStatus(
    val sessionId: Int,
    val status: Int,
    val moduleNames: List<String>,
    val bytesDownloaded: Long,
    val totalBytesToDownload: Long,
) {
    fun toJson(): JsonElement = GsonHolder.GSON.toJsonTree(this)
}

class CombinedDownloadStatus(
    val sessionId: Int?,
    val status: Int,
    val moduleNames: List<String>,
    val rnBundleNames: List<String>,
    val bytesDownloaded: Long,
    val totalBytesToDownload: Long,
) {
    fun toJson(): JsonElement = GsonHolder.GSON.toJsonTree(this)
}

/** A bundle's download: [status] as a session's, [progress] in percent. */
class RNDownloadStatus(val bundleName: String, val status: Int, val progress: Int) {
    fun toJson(): JsonElement = GsonHolder.GSON.toJsonTree(this)
}

class DownloadResult(val sessionId: Int, val moduleNames: List<String>)

class DownloadStatus(val sessionId: Int, val moduleNames: List<String>, val rnBundleNames: List<String>)

/** A bundle's [status]: 5 there, 0 not. */
class RNBundleStatusResult(val bundleName: String, val status: Int)

class RNBundlesResult(val rnBundleNames: List<String>)

class DFModuleAndRNBundleStatus(val modules: List<ModuleStatus>, val rnBundles: List<RNBundleStatusResult>)
