/*
 * Controls the module's logging through two toggles, one for logcat output and one for disk logs.
 * Each toggle starts from a debug flag and, in non-public builds, from settings stored through
 * DebugLogUtils. init opens those settings with the context from DREHelper, so DREHelper.init has
 * to run first or only the defaults are used. The first time a toggle turns on, its one-time setup
 * runs; disk setup also loads the stored impression, callback and file-count settings, then trims
 * old files on a worker thread. Messages go to the breadcrumb logger passed to init, and the other
 * methods read, share, size or clear the disk log folder.
 */
package com.dalveren.leego.dre.base.log

import android.app.Activity
import android.content.Intent
import com.dalveren.leego.dre.base.DREHelper
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.tools.ThreadUtils
import java.io.File
import java.util.LinkedList

object DRELogger {

    /**
     * Default cap on kept log files, used until a stored count is read.
     */
    const val MAX_LOG_FILE_COUNT = 50

    /** The most log text that one share carries, so that its intent stays under the binder transaction limit. */
    const val MAX_SHARED_LOG_CHARS = 64 * 1024

    private var aptLog: IBreadcrumbLogger? = null

    @Volatile
    var hadInitLog: Boolean = false

    var hadInitDiskLog: Boolean = false

    private var enableLog = DREDebugUtil.enable

    private var writeImpression = false

    private var writeCallBack = false

    /**
     * This starts true in every non-public build, so init reads the stored disk toggle only if the
     * toggle was switched off before init ran.
     */
    private var enableWriteDisk = !DebugUtil.isForPublic()

    private var maxLogFileCount: Int = MAX_LOG_FILE_COUNT

    /**
     * Runs once per process. It reads the stored impression, callback and file-count settings,
     * which stay at their defaults if the settings store is not open, then sets up disk logging
     * and queues a trim.
     */
    private fun checkInitDiskLog() {
        if (!hadInitDiskLog) {
            hadInitDiskLog = true
            writeImpression = DebugLogUtils.getWriteImpression()
            writeCallBack = DebugLogUtils.getWriteCallBack()
            maxLogFileCount = DebugLogUtils.getMaxFileCount()
            initDiskLog()
            checkLogFileCount()
        }
    }

    private fun checkInitLog() {
        if (!hadInitLog) {
            hadInitLog = true
            initLog()
        }
    }

    /**
     * Keeps only the newest getMaxFileCount() files and creates the folder if it is missing. Names
     * sort newest first by their timestamp segment, and the list is cut from its end, so the
     * oldest files go. For example, with a cap of 2 and files a.1.txt, a.2.txt and a.3.txt, the
     * sort gives 3, 2, 1 and a.1.txt is deleted.
     */
    private fun trimLogFiles() {
        val counter = LinkedList<String>()
        val folder = File(getLogPath())
        if (!folder.exists()) {
            folder.mkdirs()
        }
        folder.listFiles()?.forEach {
            counter.add(it.name)
        }
        // Timestamps are compared as strings, character by character.
        counter.sortWith(filenameComparator)
        while (counter.size > getMaxFileCount()) {
            val deleteItem = counter.last
            File(folder, deleteItem).delete()
            counter.removeLast()
        }
    }

    val isDiskLogEnable: Boolean
        get() = enableWriteDisk

    private fun initDiskLog() {
        val formatStrategy = DiskFormatStrategy.newBuilder().build()
        DiskLogAdapter(formatStrategy)
    }

    private fun initLog() {
        val formatStrategy = LogcatFormatStrategy.newBuilder().build()
        AndroidLogAdapter(formatStrategy)
    }

    /**
     * Deletes everything under dir but keeps dir itself. The result is false only when an
     * exception is thrown, not when a single delete returns false.
     */
    private fun deleteContents(dir: File): Boolean {
        return runCatching {
            dir.listFiles()?.forEach { file -> deleteRecursively(file) }
        }.isSuccess
    }

    private fun deleteRecursively(file: File): Boolean {
        if (file.isDirectory) {
            deleteContents(file)
        }
        return file.delete()
    }

    /**
     * Empties the log folder and leaves the folder itself in place.
     */
    fun clearDiskLog() {
        deleteContents(File(getLogPath()))
    }

    /**
     * Offers the text of the disk log files, oldest first, to the apps that take shared text; past
     * [MAX_SHARED_LOG_CHARS] only the newest end of it goes.
     */
    fun shareAllLog(activity: Activity) {
        // Names sort ascending here, the reverse of trimLogFiles, so the oldest file comes first
        // and takeLast keeps the newest text. A missing or unlistable folder gives an empty list.
        val files = File(getLogPath()).listFiles()?.filter { it.isFile }?.sortedBy { it.name }.orEmpty()
        // Each file's name goes on its own line ahead of its text. For example, 100000 characters
        // of joined text send only the last 65536.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, files.joinToString("\n") { "${it.name}\n${it.readText()}" }.takeLast(MAX_SHARED_LOG_CHARS))
        activity.startActivity(Intent.createChooser(send, "Share DRE log"))
    }

    fun getDiskLogSize(): Long {
        return getFolderSize(File(getLogPath()))
    }

    /**
     * Joins the app's external files directory, taken from the context stored in DREHelper, with
     * dreLog.
     */
    fun getLogPath(): String {
        return "${DREHelper.context?.getExternalFilesDir(null) ?: " "}${File.separatorChar}dreLog"
    }

    /**
     * Stores the breadcrumb logger. In non-public builds it then opens the settings before reading
     * any stored value, because DebugLogUtils returns defaults until the store is open. A toggle
     * that is already on keeps its value; only an off toggle is replaced by the stored one, and
     * setup runs for each toggle that ends up on.
     */
    fun init(aptLog: IBreadcrumbLogger) {
        this.aptLog = aptLog
        if (!DebugUtil.isForPublic()) {
            // 如果没有初始化过，那么读取内部SP
            DebugLogUtils.ensureSp(DREHelper.context)
        }
        if (!DebugUtil.isForPublic() && !enableLog) {
            enableLog = DebugLogUtils.getLogEnable()
        }
        if (enableLog) {
            checkInitLog()
        }
        if (!DebugUtil.isForPublic() && !enableWriteDisk) {
            enableWriteDisk = DebugLogUtils.getDiskLogEnable()
        }
        if (enableWriteDisk) {
            checkInitDiskLog()
        }
    }

    /**
     * Sends a null tag as an empty string, and sends nothing until init has stored a breadcrumb
     * logger.
     */
    fun log(tag: String?, o: Any?) {
        DREDebugUtil.enable
        aptLog?.log(tag.orEmpty(), o)
    }

    /**
     * Runs the one-time disk setup only on a change from off to on, then stores the new value,
     * which persists only once the settings store is open.
     */
    fun setDiskLogToggle(diskLogEnable: Boolean) {
        if (!enableWriteDisk && diskLogEnable) {
            if (!hadInitDiskLog) {
                checkInitDiskLog()
            }
        }
        enableWriteDisk = diskLogEnable
        DebugLogUtils.setDiskLogEnable(enableWriteDisk)
    }

    /**
     * Follows the same pattern as setDiskLogToggle, for the logcat toggle.
     */
    fun setLogEnable(logEnable: Boolean) {
        if (!enableLog && logEnable) {
            if (!hadInitLog) {
                checkInitLog()
            }
        }
        enableLog = logEnable
        DebugLogUtils.setLogEnable(enableLog)
    }

    /**
     * Changes the cap for later trims. Trimming runs only during the one-time disk setup, so
     * existing files are not cut here.
     */
    fun setMaxFileCount(maxCount: Int) {
        maxLogFileCount = maxCount
        DebugLogUtils.setMaxFileCount(maxCount)
    }

    fun setWriteCallBack(writeCallBack: Boolean) {
        DRELogger.writeCallBack = writeCallBack
        DebugLogUtils.setWriteCallBack(writeCallBack)
    }

    fun setWriteImpression(writeImpression: Boolean) {
        DRELogger.writeImpression = writeImpression
        DebugLogUtils.setWriteImpression(writeImpression)
    }

    val isLogEnable: Boolean
        get() = enableLog

    val isWriteImpression: Boolean
        get() = writeImpression

    val isWriteCallBack: Boolean
        get() = writeCallBack

    fun getMaxFileCount(): Int {
        return maxLogFileCount
    }

    private val filenameComparator = Comparator<String> { o1: String, o2: String ->
        compareFilenamesByTimestamp(o1, o2)
    }

    // Newest timestamp first
    private fun compareFilenamesByTimestamp(o1: String, o2: String): Int {
        // Returns 1 when o1 is older, so sorting puts the newest name first.
        return if (getTimestampByFilename(o1) < getTimestampByFilename(o2)) 1 else -1
    }

    /**
     * Adds up file lengths recursively, and returns 0 for a path that is not a directory or cannot
     * be listed.
     */
    private fun getFolderSize(folder: File): Long {
        var totalSize: Long = 0
        if (folder.isDirectory) {
            val files = folder.listFiles() ?: return totalSize
            for (file in files) {
                totalSize += if (file.isFile) {
                    file.length()
                } else {
                    getFolderSize(file)
                }
            }
        }
        return totalSize
    }

    /**
     * Takes the segment before the last dot, so a.123.txt gives 123. A name needs at least one
     * dot, or the index is out of range.
     */
    private fun getTimestampByFilename(filename: String): String {
        return filename.split(".").toTypedArray()[filename.split(".").toTypedArray().size - 2]
    }

    private fun checkLogFileCount() {
        // Moves the trim off the calling thread onto a worker thread.
        ThreadUtils.runOnWorkerThread{trimLogFiles()}
    }

}
