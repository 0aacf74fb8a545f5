package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.module.portal.PortalModule
import java.io.File

/**
 * Brings crash files of the older layout (a file per event without the .json name) into the
 * current one, so that they are reported with the rest.
 */
internal object JavaCrashHistoryConverter {
    fun convertHistory(dirPath: String, module: PortalModule) {
        val old = File(dirPath).listFiles()?.filter { it.isFile && it.extension.isEmpty() }.orEmpty()
        for (file in old) {
            val target = File(file.parentFile, file.name + ".json")
            if (file.renameTo(target)) module.onConvertHistory(target.path, file.name)
        }
    }

    /** Extra data files of the older layout (*.log beside the event) are moved next to their event. */
    fun convertExtraData(reportDir: File) {
        reportDir.listFiles()?.filter { it.isFile && it.extension == "log" }?.forEach { log ->
            val target = File(reportDir, log.nameWithoutExtension + ".extra")
            if (!target.exists()) log.renameTo(target)
        }
    }
}
