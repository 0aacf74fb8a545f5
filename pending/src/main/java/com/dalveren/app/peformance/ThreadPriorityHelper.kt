/*
 * Decides from a remote config entry whether the main and render threads should get a priority
 * boost, and finds the render thread's id. The config JSON is parsed with Gson into ThreadData,
 * with defaults used when it is missing or fails to parse. The boost flags and the thread id are
 * lazy, so each is computed once on first access and then cached.
 */
package com.dalveren.app.peformance

import android.os.Process
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.app.stability.ConfigManager
import com.dalveren.app.web.WebRegister
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object ThreadPriorityHelper {

    /**
     * True only when enabled and the priority is non-null and at most 0, so main_priority -4 gives
     * true and 5 gives false; `&&` stops before `!!` when the value is null.
     */
    val mainPriorityBoost: Boolean
            by lazy { threadData.mainPriority != null && threadData.isEnable ?: false && threadData.mainPriority!! <= 0 }

    val renderPriorityBoost: Boolean
            by lazy { threadData.renderPriority != null && threadData.isEnable ?: false && threadData.renderPriority!! <= 0 }

    /**
     * Any exception or a null parse result falls back to ThreadData(), which is disabled.
     */
    val threadData: ThreadData by lazy {
        val json = ConfigManager.getConfig("app_performance.hp_thread_priority")
        try {
            WebRegister.GSON.fromJson(json, ThreadDataTypeToken().type)
                    ?: ThreadData()
        } catch (t: Throwable) {
            ThreadData()
        }
    }

    /**
     * -1 stands for not found or a failed scan.
     */
    val renderThreadId: Int by lazy {
        try {
            findRenderThreadId()
        } catch (t: Throwable) {
            -1
        }
    }

    @Keep
    data class ThreadData(
            @SerializedName("is_enable")
            var isEnable: Boolean? = false,
            @SerializedName("main_priority")
            var mainPriority: Int? = 0,
            @SerializedName("render_priority")
            var renderPriority: Int? = 0
    )

    // Scans /proc/<pid>/task/*/stat for the thread named RenderThread and returns its tid, or -1 if none is found.
    @JvmStatic
    fun findRenderThreadId(): Int {
        val pid = Process.myPid()
        val root = File("/proc/$pid/task/")
        if (root.isDirectory) {
            // Each task directory is turned into the path of its stat file.
            root.listFiles()?.map { "${it.path}/stat" }.let { it ->
                it?.forEach {
                    var bufRdr: BufferedReader? = null
                    try {
                        bufRdr = BufferedReader(FileReader(it), 100)
                        val line = bufRdr.readLine()
                        val strArray = line?.split(" ".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                        // Field 1 of a stat line is the thread name in parentheses, so "1234
                        // (RenderThread) S ..." returns 1234.
                        if (strArray != null && strArray.size >= 2 && TextUtils.equals("(RenderThread)", strArray[1])) {
                            return strArray[0].toInt()
                        }
                    } catch (t: Throwable) {
                        // unreadable or malformed task entries are skipped
                    } finally {
                        // The reader is closed on every path, including the early return.
                        bufRdr?.close()
                    }
                }
            }
        }
        return -1
    }
}
