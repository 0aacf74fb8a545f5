package com.dalveren.leego.dre.base.log

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.io.File

/**
 * Appends each line to a log file on the handler's thread; a new file is begun when the current
 * one passes maxFileSize bytes.
 */
class DiskLogStrategy(private val handler: Handler) : LogStrategy {

    override fun log(priority: Int, tag: String?, message: String) {
        handler.sendMessage(handler.obtainMessage(priority, message))
    }

    class WriteHandler(looper: Looper, private val folder: String, private val maxFileSize: Int) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            val dir = File(folder)
            dir.mkdirs()
            var index = 0
            var file = File(dir, "logs_$index.csv")
            while (file.exists() && file.length() >= maxFileSize) {
                index++
                file = File(dir, "logs_$index.csv")
            }
            runCatching { file.appendText(msg.obj as String) }
        }
    }
}
