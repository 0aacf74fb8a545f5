/*
 * Adds a helper that deletes the DREAssetsConstants.UNZIP_SUCCESS_LOCK file from an asset's module
 * directory.
 */
@file:JvmName("DREDebugAssetsManagerKt")

package com.dalveren.leego.packagemanager.manager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.DREAssetsConstants
import com.dalveren.leego.packagemanager.FileUtils
import com.dalveren.leego.packagemanager.util.modulePath
import java.io.File

fun DREAsset.deleteLockIfExist() {
    // delete lock if exist
    FileUtils.deleteFile(File(this.modulePath, DREAssetsConstants.UNZIP_SUCCESS_LOCK))
}
