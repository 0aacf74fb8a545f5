/*
 * Exposes a fixed set of app directories to DiskUsageManager and clears the flagged ones when
 * storage runs low or a manual cleanup is requested. The map built at construction supplies both
 * the reported directories and their flags. Only the log directory is flagged, and it is emptied
 * through LogFileHelper rather than deleted. Regular cleanups do nothing.
 */
package com.dalveren.sz.mediasdk.diskusage

import android.content.Context
import androidx.emoji.text.p
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import com.dalveren.sz.log.orhanbut.LogFileHelper
import com.dalveren.sz.szwidget.roboto.RobotoFontManager
import java.io.File

class SSZExternalDiskUsageCallback(private val context: Context) :
    DiskUsageManager.DiskCleanUpCallback {

    /**
     * Maps each path to whether cleanup may clear it; if building any entry throws, the whole map
     * falls back to empty, so nothing is reported or cleaned.
     */
    private val externalDiskMap = runCatching {
        p.a
        mutableMapOf<String, Boolean>().apply {
            put(
                File(context.filesDir, "SSZEmoji").absolutePath,
                false
            ) // emoji directory
            put(
                RobotoFontManager.getFontDir(context),
                false
            )
            put(
                LogFileHelper.getLogDir(context),
                true
            ) // live log dir
        }
    }.getOrDefault(mutableMapOf())

    companion object {
    }


    private fun cleanDirs() {
        getDirectories().forEach {
            // Each directory is wrapped separately, so one failure does not stop the rest.
            runCatching {
                if (externalDiskMap[it] == true) {
                    if (LogFileHelper.getLogDir(context) == it) {
                        LogFileHelper.clearDir(File(it), false)
                    } else
                        File(it).deleteRecursively()
                }
            }
        }
    }

    override fun cleanup(reason: CleanUpReason) {
        when (reason) {
            CleanUpReason.LowStorage -> cleanDirs()
            CleanUpReason.Manual -> cleanDirs()
            CleanUpReason.Regular -> {}
        }
    }

    override fun getDirectories(): List<String> {
        return externalDiskMap.keys.toList()
    }

    override fun getName(): String {
        return "sz_live_sdk"
    }

    override fun shouldCleanActively(): Boolean {
        return false
    }

}
