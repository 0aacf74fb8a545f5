package com.dalveren.addon.dynamicfeatures.proto

// The requests that a page sends to the feature-module bridge, as JSON. Module names are the app's
// feature modules; bundle names are the React bundles that a page needs.

/** The modules a page prepares when it opens. */
class InitDFModulesRequest(val modules: List<String> = emptyList())

class CancelInstallRequest(val moduleNames: List<String> = emptyList())

class CheckInstalledRequest(val moduleNames: List<String> = emptyList())

class DeferredUninstallRequest(val moduleNames: List<String> = emptyList())

class DFModuleStatusRequest(val moduleNames: List<String> = emptyList())

class DFModuleAndRNBundleStatusRequest(
    val moduleNames: List<String> = emptyList(),
    val rnBundleNames: List<String> = emptyList(),
)

/** [autoConfirmLevel] above 0 shows Play's confirmation as soon as a download asks for it. */
class DownloadDFModulesRequest(
    val moduleNames: List<String> = emptyList(),
    val autoConfirmLevel: Int? = null,
    val priority: Int? = null,
)

class DownloadModulesAndRNBundlesRequest(
    val moduleNames: List<String> = emptyList(),
    val rnBundleNames: List<String> = emptyList(),
    val autoConfirmLevel: Int? = null,
    val priority: Int? = null,
)

/** [pageName]: the page to go to once the modules are installed. */
class DownloadModulesRequest(
    val moduleNames: List<String> = emptyList(),
    val priority: Int? = null,
    val pageName: String? = null,
)

class DownloadRNBundlesRequest(
    val rnBundleNames: List<String> = emptyList(),
    val autoConfirmLevel: Int? = null,
    val priority: Int? = null,
)

class DownloadSessionStatusRequest(val sessionId: Int = 0)

class RNBundleStatusRequest(val bundleName: String = "")
