/*
 * Shows the trim position as "current s / total s" in the trim_time text view, refreshing it on
 * every channel 0 message and whenever an unpacked channel 6 message fires its callback. The
 * current time comes from the injected timeline view model and the total from the injected editor
 * governor, both rounded by the same one-decimal rule. onBind must run after the root view is set,
 * since it looks up the text view.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.controller

import android.widget.TextView

import com.dalveren.br.R
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessage
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessageChannel
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper
import com.dalveren.sz.mediasdk.trim.timelinetrim.reflection.SSZInject
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.data.SSZTimelineViewModel

import java.math.BigDecimal

open class SSZTimeShowController : SSZViewController() {

    @SSZInject
    lateinit var editorGovernor: SSZEditorGovernor

    @SSZInject
    lateinit var timelineViewModel: SSZTimelineViewModel

    lateinit var timeTv: TextView

    /**
     * Shifts down by 0.01, then rounds up to one decimal: 3.0 becomes 2.99 and then 3.0, while
     * 3.05 becomes 3.04 and then 3.1.
     */
    private fun getNearestDouble(dou: Double): Double {
        val bd = BigDecimal(dou - 0.01)
        return bd.setScale(1, BigDecimal.ROUND_CEILING).toDouble()
    }

    val totalDuration: Double
        get() = getNearestDouble(editorGovernor.projectDuration)

    fun totalTime(): String {
        val currentDuration = getNearestDouble(timelineViewModel.currentTime)
        val durationTotal = getNearestDouble(editorGovernor.projectDuration)
        // Pad the current time with a leading zero when the total has two integer digits
        val formatDuration =
            if (durationTotal >= 10 && (currentDuration < 10)) "0%.1f"
            else "%.1f"
        // A current time of 5.0 and a total of 12.3 give "05.0s / 12.3s".
        return "${formatDuration.format(currentDuration)}s / ${"%.1f".format(durationTotal)}s"
    }

    override fun onBind() {
        super.onBind()
        timeTv = findViewById(R.id.trim_time)
        addToAutoDisposes(SSZMessageChannel.subscribe(0) {
            timeTv.text = totalTime()
        })
        addToAutoDisposes(SSZMessageChannel.subscribe(6) { msg: SSZMessage ->
            SSZTimeLineMessageHelper.unpackDecorViewActionUpMsg(msg) { _, _ ->
                timeTv.text = totalTime()
            }
        })
    }
}
