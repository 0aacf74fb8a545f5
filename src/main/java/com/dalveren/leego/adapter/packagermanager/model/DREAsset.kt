package com.dalveren.leego.adapter.packagermanager.model

import com.google.gson.annotations.Expose

/**
 * One DRE bundle (module) as the asset config describes it: its name and version, where it is
 * downloaded from and its file md5, the bytecode patches it offers, and the flags the asset
 * manager keeps on it. The paths and availability are computed in packagemanager.util.
 */
data class DREAsset(
    @Expose var moduleName: String = "",
    @Expose var versionCode: Int = 0,
    @Expose var version: String = "",
    @Expose var md5: String = "",
    @Expose var url: String = "",
    @Expose var fileMd5: String = "",
    @Expose var enableModuleCache: Boolean = false,
    @Expose var forceUpgrade: Boolean = false,
    @Expose var patch: List<Patch>? = null,
    @Expose var useItemCard: Boolean = false,
    /** The patch content in use when the bundle runs as Hermes bytecode 90 (see setUsePatchIfNeed). */
    @Expose var hbc90: Patch.Content? = null,
    @Expose var engineVersion: String = "",
    @Expose var dreBuildId: String = "",
    /** Versions of this module that are to be rolled back. */
    @Expose var rollback: List<Int>? = null
) {

    @Expose
    var isDebug: Boolean = false

    /** Whether a bundle of the version already run is run again (set from the debug screen). */
    @Expose
    var axecSameVer: Boolean = false

    @Expose
    var isEmbedded: Boolean = false

    @Expose
    var pfb: String? = null

    @Expose
    var supportShareJSContext: Boolean = false

    /** When the config entry was created; the newer of two equal versions is preferred. */
    @Expose
    var createTime: Long = 0

    /** The bundle's image manifest (image url to its options) and template md5s, handed to the renderer. */
    var imgManifest: Map<String, Map<String, Any>>? = null

    var templateMD5: Map<String, String>? = null

    /** Set once the asset is unzipped and parsed, so fetches may hand it out. */
    var preparedCompleted: Boolean = false

    /** When this asset object was made; update logs report the time spent since. */
    var timestamp: Long = System.currentTimeMillis()

    /** A pre-release (PFB) bundle carries the PFB id it was built for. */
    val isPFB: Boolean
        get() = !pfb.isNullOrEmpty()

    val isHbc90: Boolean
        get() = hbc90 != null

    /** The hbc90 patch's url when it is in use, else the bundle's own. */
    val downloadUrl: String
        get() = hbc90?.url ?: url

    val downloadMd5: String
        get() = hbc90?.md5 ?: fileMd5

    val assetInfo: String
        get() = "$moduleName, versionCode $versionCode, version $version, isDebug $isDebug, " +
                "isEmbedded $isEmbedded, isHbc90 $isHbc90, url $downloadUrl, md5 $downloadMd5"

    data class Patch(
        @Expose val type: String? = null,
        @Expose val bytecodeVersion: Int = 0,
        @Expose val content: Content? = null
    ) {
        val feature: String?
            get() = type

        val value: Int
            get() = bytecodeVersion

        data class Content(
            @Expose val md5: String? = null,
            @Expose var url: String? = null
        )
    }
}
