package com.dalveren.luban.module.anr.business

import com.dalveren.luban.common.utils.file.FileUtils
import java.io.File

/**
 * The native monitor leaves each ANR in a folder named by its event: its report (`anr.json`) and
 * the files around it (logs, traces). Before reporting, the report is moved up as `<event>.json`
 * into the ANR cache; the rest stays as the event's extra data.
 */
internal object AnrFileProcessor {
    const val REPORT_FILE = "anr.json"

    fun prepareReportFolder(folder: File) {
        val report = File(folder, REPORT_FILE)
        if (report.isFile) report.renameTo(File(folder.parentFile, "${folder.name}.json"))
        if (folder.list().isNullOrEmpty()) FileUtils.delete(folder)
    }

    /** Folders of earlier runs whose report is gone: their files are packed into one extra-data file `<event>.extra`. */
    fun convertHistoricalExtraData(reportDir: File) {
        reportDir.listFiles { f -> f.isDirectory && !File(f, REPORT_FILE).exists() }?.forEach { folder ->
            val files = folder.listFiles { f -> f.isFile }.orEmpty().sortedBy { it.name }
            if (files.isNotEmpty()) {
                File(reportDir, "${folder.name}.extra").writeText(files.joinToString("\n") { "== ${it.name}\n${it.readText()}" })
            }
            FileUtils.delete(folder)
        }
    }
}
