/*
 * Turns each log call into one timestamped text line and hands it to a LogStrategy. By default
 * that strategy is a DiskLogStrategy whose WriteHandler runs on its own started HandlerThread. The
 * Builder fills any unset date, date format or strategy in build(), and the constructor then
 * copies those values. Each log() call merges the caller's tag with the fixed tag, stamps the
 * reused Date with the current time, and formats the time, pid, thread id, level, tag and message
 * before forwarding the line.
 */
package com.dalveren.leego.dre.base.log

import android.os.HandlerThread
import android.os.Process
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.asm.fix.androidx.ThreadFixer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DiskFormatStrategy(builder: Builder) : FormatStrategy {
    private val NEW_LINE: String = System.getProperty("line.separator")
    private val SEPARATOR: String = ","

    private var date: Date = Date()
    private var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK)
    private val pid: Int = Process.myPid()
    /**
     * Fields in order are the formatted time, process id, thread id, level text and tag, then the
     * message after a colon, with the line ending in a newline.
     */
    private val logFormat: String = "%s %s %s %s %s: %s \n"
    private var logStrategy: LogStrategy? = null
    private var tag: String? = null

    init {
        Utils.checkNotNull(builder)
        logStrategy = builder.logStrategy
        tag = builder.tag
        builder.date?.let { date = it }
        builder.dateFormat?.let { dateFormat = it }
    }

    class Builder {
        var date: Date? = null
        var dateFormat: SimpleDateFormat? = null
        var logStrategy: LogStrategy? = null
        var tag: String? = "DRE_DISK"

        fun date(`val`: Date): Builder {
            this.date = `val`
            return this
        }

        fun dateFormat(`val`: SimpleDateFormat): Builder {
            this.dateFormat = `val`
            return this
        }

        fun logStrategy(`val`: LogStrategy): Builder {
            this.logStrategy = `val`
            return this
        }

        fun tag(tag: String): Builder {
            this.tag = tag
            return this
        }

        fun build(): DiskFormatStrategy {
            if (date == null) {
                date = Date()
            }
            if (dateFormat == null) {
                dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK)
            }
            if (logStrategy == null) {
                val logPath = DRELogger.getLogPath()
                val ht = HandlerThread("DREDiskLog")
                try {
                    // A failure while adjusting the thread is only reported, so the thread is
                    // still started and disk logging still gets a handler.
                    if (ThreadFixer.isEnabled()) ThreadFixer.fix(ht)
                } catch (e: Throwable) {
                    ApmLogger.getInstance().reportException(e)
                }
                ht.start()

                val handler = DiskLogStrategy.WriteHandler(ht.looper, logPath, MAX_BYTES)
                logStrategy = DiskLogStrategy(handler)
            }
            return DiskFormatStrategy(this)
        }

        companion object {
            /**
             * This is 1024 * 500 = 512000, which is passed to WriteHandler together with the log
             * path.
             */
            private const val MAX_BYTES = 1024 * 500
        }
    }

    companion object {
        fun newBuilder(): Builder {
            return Builder()
        }
    }

    /**
     * With this.tag "DRE_DISK" and a caller tag "Net", the result is "DRE_DISK-Net". An empty,
     * null or identical caller tag yields "DRE_DISK" alone.
     */
    private fun formatTag(tag: String?): String? {
        return if (!Utils.isEmpty(tag) && !Utils.equals(this.tag, tag)) {
            "${this.tag}-$tag"
        } else this.tag
    }

    override fun log(priority: Int, tag: String?, message: String) {
        if (message.isEmpty()) return
        val newTag = formatTag(tag)
        // The one Date instance is reused, so its time is reset before every format.
        date.time = System.currentTimeMillis()
        val formattedMessage = logFormat.format(*arrayOf(dateFormat.format(date), pid, Process.myTid(), Utils.logLevel(priority), newTag, message))
        logStrategy?.log(priority, newTag, formattedMessage)
    }
}
