/*
 * Collects timed trace points for a React Native page and turns them into Chrome trace JSON or
 * report-metric JSON. Callers add points with add or addForThread, which records the point and the
 * first name seen for its thread id. The first output call sets isFinish, and after that further
 * points and thread names are dropped. Outputs work on copies taken under the instance lock, so
 * the writers never see the live list.
 */
package com.dalveren.app.react.pagetrack

import android.os.SystemClock
import androidx.annotation.Keep
import com.dalveren.app.react.pagetrack.output.ChromeTraceWriter
import com.dalveren.app.react.pagetrack.output.ReportMetricWriter

@Keep
class RNPageTrackRecord {

    private val sequence = ArrayList<TrackPoint>()
    private val threadNames = HashMap<Long, String>()

    @Volatile
    private var isFinish = false

    @Volatile
    internal var isSaved = false

    /**
     * Keep LCP sequence
     */
    @Volatile
    var lcpSequenceJson: String = ""
        @Synchronized get
        private set

    @Synchronized
    private fun addTrack(trackPoint: TrackPoint) {
        // This is checked again under the lock because isFinish may flip after the unlocked check
        // in addForThread.
        if (isFinish) {
            return
        }
        sequence.add(trackPoint)
    }

    private fun trimShowName(type: String, name: String):String {
        // Image names are cut to 20 characters and prefixed, so a 30-character name becomes
        // "ImageLoad-" plus its first 20 characters.
        return if (type == "image") {
            "ImageLoad-${name.take(20)}"
        } else {
            name
        }
    }

    @Synchronized
    private fun updateThreadName(tid: Long, threadName: String) {
        if (isFinish) {
            return
        }
        // Only the first name recorded for a thread id is kept, and later renames of that thread
        // are ignored.
        if(!threadNames.containsKey(tid)){
            threadNames[tid] = threadName
        }
    }

    fun add(name: String, type: String, extra: String, isEnd: Boolean) {
        if (isFinish) {
            return
        }
        val nowTime = SystemClock.uptimeMillis()
        val currentThread = Thread.currentThread()
        addForThread(nowTime, currentThread.id, currentThread.name, name, type, extra, isEnd)
    }

    fun addForThread(time: Long, tid: Long, threadName: String, name: String, type: String, extra: String, isEnd: Boolean) {
        if (isFinish) {
            return
        }

        val trackPoint = TrackPoint(time = time, type = type, name = trimShowName(type,name), extra = extra, tid = tid, isEnd = isEnd)
        updateThreadName(tid,threadName)
        addTrack(trackPoint)
    }

    fun outputChromeTraceJson(pretty:Boolean = false): String {
        isFinish = true
        return ChromeTraceWriter().write(outputSequence(), lcpSequenceJson, getThreadNames(),pretty)
    }

    fun outputReportMetricJson(): String {
        isFinish = true
        return ReportMetricWriter().write(outputSequence())
    }

    fun isFinished(): Boolean {
        return isFinish
    }

    @Synchronized
    internal fun outputSequence(): List<TrackPoint> {
        return ArrayList(sequence)
    }

    @Synchronized
    @Suppress("UNUSED")
    internal fun getStartTime():Long{
        // An empty sequence gives 0.
        return sequence.firstOrNull()?.time ?: 0L
    }

    fun addLcpSequence(json: String?) {
        json?.let {
            this.lcpSequenceJson = json
        }
    }

    @Synchronized
    fun getThreadNames(): List<Pair<Long, String>> = threadNames.toList()

}
