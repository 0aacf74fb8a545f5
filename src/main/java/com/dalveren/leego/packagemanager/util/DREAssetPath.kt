/*
 * Builds the on-disk locations of an asset from its module name and version code. Every path goes
 * through moduleFileName, which becomes "<moduleName>.90" only when isHbc90 is set and hbc90 holds
 * content, so the hbc90 variant gets its own download, embedded and unzip locations.
 * setUsePatchIfNeed can fill hbc90 from the patch list, so it has to run before these paths are
 * read. The unzip paths stack as moduleParentPath, then modulePath, then jsFilePath.
 */
package com.dalveren.leego.packagemanager.util

import androidx.biometric.d0
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.DREAssetsConstants
import com.dalveren.leego.packagemanager.DREHermesAdapter

/**
 * @Desc 模块参数解析
 */
internal val DREAsset.moduleFileName: String get() = if (isHbc90 && hbc90 != null) "$moduleName.90" else moduleName

/**
 * Leaves hbc90 alone when isHermes is true or hbc90 is already set. With isEnableNewHermes on, it
 * takes the content of the first patch whose feature is "hbc" and value is 90, and stays null if
 * patch is null or has no such entry.
 */
internal fun DREAsset.setUsePatchIfNeed() {
    if (DREHermesAdapter.isHermes) {
        return
    }
    if (DREHermesAdapter.isEnableNewHermes && hbc90 == null) {
        hbc90 = patch?.firstOrNull {
            it.feature == "hbc" && it.value == 90
        }?.content
    }
}

/**
 * @return <downloadPath>/<moduleFileName>/<versionCode>
 */
internal val DREAsset.downloadParentPath: String
    get() = "${DREAssetsConstants.downloadPath()}/$moduleFileName/$versionCode"

/**
 * @return <downloadParentPath>/<moduleFileName>.zip
 */
internal val DREAsset.downloadZipPath: String
    get() = "$downloadParentPath/$moduleFileName.zip"

/**
 * @return <DRE_EMBEDDED_ASSET_DIR><moduleFileName>.zip
 */
internal val DREAsset.embeddedPath: String
    get() = "${DREAssetsConstants.DRE_EMBEDDED_ASSET_DIR}$moduleFileName.zip"

/**
 * @return <bundleUnzipPath>/<moduleFileName>
 */
internal val DREAsset.moduleParentPath: String
    get() = "${DREAssetsConstants.bundleUnzipPath()}/$moduleFileName"

/**
 * @return <moduleParentPath>/<versionCode>
 */
internal val DREAsset.modulePath: String
    get() = "$moduleParentPath/$versionCode"

/**
 * @return <modulePath>/<moduleSourceFile>，不存在时为 <modulePath>/<moduleFileName>.hbc
 */
internal val DREAsset.jsFilePath
    get() = "$modulePath/$moduleSourceFile".let {
        // If d0.d returns true for the .js path, that path is used; otherwise the result is the
        // .hbc file in the same version directory.
        if (d0.d(it)) {
            it
        } else {
            "$modulePath/$moduleFileName.hbc"
        }
    }

/**
 * 用于： jsfile 文件名
 */
internal val DREAsset.moduleSourceFile: String get() = "${moduleName}.js"

/**
 * 比较两个 asset 是否指向同一个文件
 */
internal fun DREAsset.isAssetMatch(it: DREAsset): Boolean {
    // Compares moduleName, not moduleFileName, so the hbc90 and plain variants of one version
    // count as the same asset here.
    return moduleName.equals(it.moduleName) && versionCode == it.versionCode
}

/**
 * Uses moduleFileName, so the two variants differ: for moduleName "home", version 3 and hbc90
 * active, moduleFileName is "home.90" and isFileMatch("home", 3) is false.
 */
internal fun DREAsset.isFileMatch(moduleFileName: String, versionCode: Int): Boolean {
    return this.moduleFileName.equals(moduleFileName) && this.versionCode == versionCode
}
