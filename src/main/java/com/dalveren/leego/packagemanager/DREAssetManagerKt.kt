/*
 * Finds the largest numeric entry name under the unzipped bundle's searchModule folder and returns
 * it as a string.
 */
@file:JvmName("DREAssetManagerKt")

package com.dalveren.leego.packagemanager

import java.io.File

fun getDreAssetBundleVersion(): String {
    return try {
        val versionDir = File(DREAssetsConstants.bundleUnzipPath() + "/searchModule")
        var bundleVersion = 0
        if (!versionDir.exists() || !versionDir.isDirectory) {
            return ""
        } else {
            // Names that don't parse are skipped, e.g. "3", "12", "tmp" gives "12"; a missing
            // folder, no value above zero or any exception gives an empty string.
            for (file in versionDir.listFiles()) {
                try {
                    val v = file.name.toInt()
                    if (v > bundleVersion) {
                        bundleVersion = v
                    }
                } catch (e: Exception) {
                }
            }
        }
        if (bundleVersion > 0) {
            return bundleVersion.toString()
        }
        ""
    } catch (e: Exception) {
        return ""
    }
}
