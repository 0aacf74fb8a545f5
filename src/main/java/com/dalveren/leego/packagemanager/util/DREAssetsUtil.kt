/*
 * Reads and changes the on-disk state of an unpacked asset. A lock file named UNZIP_SUCCESS_LOCK
 * inside modulePath marks that version as usable: setAvailable writes it, isAvailable checks it,
 * and needDownload and needUpdate also read the sibling version directories under
 * moduleParentPath. rollback removes both the download and unzip directories of the current
 * version. Helpers read files relative to the bundle, build a DREBundleInfo and check the asset
 * against the Hermes engine toggle. Failures go to the exception handler of the default namespace.
 */
package com.dalveren.leego.packagemanager.util

import androidx.biometric.d0
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.DREAssetsConstants
import com.dalveren.leego.packagemanager.DREHermesAdapter
import com.dalveren.leego.packagemanager.FileUtils
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

internal val DREAsset.bundleInfo: DREBundleInfo
    get() {
        // Builds a new DREBundleInfo on each access and copies downloadMd5 into it, so later
        // changes to the asset do not reach an instance already built.
        val bundleInfo = DREBundleInfo(this, moduleName, versionCode, jsFilePath, modulePath, enableModuleCache)
        bundleInfo.md5 = downloadMd5
        return bundleInfo
    }

/**
 * Returns null when the file under modulePath is absent or reading throws. Otherwise the bytes are
 * decoded as UTF-8, the default for Kotlin's String(ByteArray).
 */
internal fun DREAsset.getFileContentStr(pathRelativeBundle: String): String? {
    val byteArrayOutputStream = ByteArrayOutputStream()
    var fileContentStr: String? = null
    try {
        val variantModulePath = "$modulePath/$pathRelativeBundle"
        val varInputStream =
            if (File(variantModulePath).exists()) FileInputStream(variantModulePath) else null
        if (varInputStream != null) {
            val buffer = ByteArray(1024)
            var len: Int
            while (varInputStream.read(buffer).also { len = it } != -1) {
                byteArrayOutputStream.write(buffer, 0, len)
            }
            byteArrayOutputStream.close()
            varInputStream.close()
            fileContentStr = String(byteArrayOutputStream.toByteArray())
        }
    } catch (e: Exception) {
        DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
    }
    return fileContentStr
}

/*
*   hbc90 / hermes 模块类型判断
 */

/**
 * 比对是否与当前引擎开关 兼容
 *
 * 解释 if ("换引擎" && "是90" || "不换引擎" && "不是90") { return true }
 */
internal fun DREAsset.isAssetMatchWithEngineToggle(): Boolean {
    return if (DREHermesAdapter.isEnableNewHermes) {
        isHbc90
    } else {
        !isHbc90
    }
}

/**
 * Availability depends only on the lock file in this version's directory. An unzipped directory
 * without the lock counts as unavailable.
 */
internal fun DREAsset.isAvailable(): Boolean {
    return File(modulePath, DREAssetsConstants.UNZIP_SUCCESS_LOCK).exists()
}

/**
 * Returns true when the parent directory or the lock is missing. With RMS_REVAMP_OPT on, the lock
 * alone settles the answer; otherwise a download is needed only if no directory name equals
 * versionCode.
 */
internal fun DREAsset.needDownload(): Boolean {
    val moduleParentFile = File(moduleParentPath)
    if (!moduleParentFile.exists() || !isAvailable()) {
        return true
    }
    if (DREAssetManager.RMS_REVAMP_OPT) {
        return false
    }
    // 非数字的目录名记为 -1
    val inDirAssetVersionList = moduleParentFile.list()?.map {
        try {
            Integer.parseInt(it)
        } catch (e: NumberFormatException) {
            -1
        }
    }?.toList()
    if (inDirAssetVersionList == null || inDirAssetVersionList.isEmpty()) {
        return true
    }
    val downloadAssetVersionList = inDirAssetVersionList.filter {
        it == versionCode
    }
    return downloadAssetVersionList.isEmpty()
}

/**
 * createNewFile does not fail when the lock already exists. With cleanUndownloadOld, the lock is
 * overwritten with the asset as JSON, using exposedGson under RMS_REVAMP_OPT and gson otherwise.
 */
internal fun DREAsset.setAvailable(cleanUndownloadOld: Boolean = false): Boolean {
    return try {
        val moduleLockFile = File(modulePath, DREAssetsConstants.UNZIP_SUCCESS_LOCK);
        moduleLockFile.run {
            createNewFile()
            if (cleanUndownloadOld) {
                val content = if(DREAssetManager.RMS_REVAMP_OPT) {
                    DREAssetManager.exposedGson.toJson(this@setAvailable)
                } else {
                    DREAssetManager.gson.toJson(this@setAvailable)
                }
                writeText(content)
            }
        }
        true
    } catch (e: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            ?.logInfo("DREAssetManager setAvailable fail  ${e.message} $assetInfo", null)
        DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        false
    }
}

/**
 * Unlike needDownload, this compares versionCode with the highest listed version, not an exact
 * match. For directories 2 and 5 with versionCode 4, 5 < 4 is false, so no update is reported.
 */
internal fun DREAsset.needUpdate(): Boolean {
    val moduleParentFile = File(moduleParentPath)
    if (!moduleParentFile.exists() || !isAvailable()) {
        return true
    }
    val inDirAssetVersionList = moduleParentFile.list()?.map {
        try {
            Integer.parseInt(it)
        } catch (e: NumberFormatException) {
            -1
        }
    }?.toList()
    if (inDirAssetVersionList == null || inDirAssetVersionList.isEmpty()) {
        return true
    }
    // Only the highest listed version is compared; if every name is non-numeric, -1 reports an update
    // for any versionCode of 0 or more.
    val assetVersion = inDirAssetVersionList.sorted().last()
    return assetVersion < versionCode
}

/**
 * Only this versionCode's download directory and unzip directory are deleted; other versions under
 * the same module stay.
 */
internal fun DREAsset.rollback() {
    val unZipPathFile = File(downloadParentPath)
    if (unZipPathFile.exists()) {
        FileUtils.deleteFile(unZipPathFile)
    }
    val modulePathFile = File(modulePath)
    if (modulePathFile.exists()) {
        FileUtils.deleteFile(modulePathFile)
    }
}

internal fun DREAsset.skeletonFileExist(): Boolean {
    val skeletonFilePath = "$modulePath/${DREAssetsConstants.SKELETON_PATH}"
    return d0.d(skeletonFilePath)
}

/**
 * Null when profile.json is missing under modulePath or cannot be read.
 */
internal fun DREAsset.getProfileStr(): String? = this.getFileContentStr("profile.json")

internal fun DREAsset.getSkeletonStr(): String? = this.getFileContentStr(DREAssetsConstants.SKELETON_PATH)

internal fun DREAsset.isSourceExist(): Boolean {
    // Because jsFilePath falls back to the .hbc name, this checks the .hbc file whenever the .js
    // path is not chosen.
    return File(jsFilePath).exists()
}
