/*
 * Once inflated, the view stacks a file-list text and a Share button in one column, then fills the
 * text from the folder chosen by mCurrentLogType. setMCurrentLogType refills it. Listing and
 * sharing each read the folder afresh, newest first by modification time, so Share sends whichever
 * file is newest at the moment of the click.
 */
package com.dalveren.app.ui.setting.about.sharelog

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.dalveren.leego.dre.base.log.DRELogger
import java.io.File

/**
 * Lists the log files of the current type (2: the DRE disk log folder; any other: the app's
 * start-up log folder sp_logs) and shares the newest one as text, only its end when it is longer
 * than DRELogger.MAX_SHARED_LOG_CHARS.
 */
class ShareLogView(context: Context) : ScrollView(context) {
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val filesText = TextView(context)
    /**
     * 1 picks sp_logs and only 2 picks the DRE log folder, so any value other than 2 acts like 1.
     */
    private var mCurrentLogType = 1

    public override fun onFinishInflate() {
        super.onFinishInflate()
        addView(list)
        list.addView(filesText)
        list.addView(Button(context).apply {
            text = "Share"
            setOnClickListener { shareNewestLog() }
        })
        showFiles()
    }

    fun setMCurrentLogType(type: Int) {
        mCurrentLogType = type
        showFiles()
    }

    private fun logFiles(): List<File> {
        val folder = if (mCurrentLogType == 2) File(DRELogger.getLogPath())
        else File(context.filesDir, "sp_logs")
        // listFiles gives null for a missing or unreadable folder, which becomes an empty list
        // here. Subfolders are left out.
        return folder.listFiles()?.filter { it.isFile }?.sortedByDescending { it.lastModified() }.orEmpty()
    }

    private fun showFiles() {
        val files = logFiles()
        filesText.text = if (files.isEmpty()) "No log file"
        else files.joinToString("\n") { "${it.name} (${it.length()} B)" }
    }

    private fun shareNewestLog() {
        // With no log files, the click does nothing.
        val newest = logFiles().firstOrNull() ?: return
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, newest.name)
            // readText loads the whole file and takeLast keeps only its end. For example, if the
            // limit is 10000 and the file has 12000 characters, characters 2000 onward are shared.
            // A file under the limit is shared whole.
            putExtra(Intent.EXTRA_TEXT, newest.readText().takeLast(DRELogger.MAX_SHARED_LOG_CHARS))
        }
        context.startActivity(Intent.createChooser(send, "Share log file"))
    }
}
