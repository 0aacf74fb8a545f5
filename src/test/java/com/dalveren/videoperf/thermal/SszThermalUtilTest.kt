/*
 * Checks that SszThermalUtil reads utime and stime from a thread stat line and turns their
 * increase between two reads into a CPU percentage over the elapsed time. The stat files are
 * written into a temporary folder. A missing file and a thread name containing a closing
 * parenthesis are also covered.
 */
package com.dalveren.videoperf.thermal

import android.os.SystemClock
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SszThermalUtilTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun stat(utime: Long, stime: Long): File = folder.newFile().apply {
        // utime and stime sit in the 14th and 15th fields, after the parenthesised thread name;
        // the other fields are fixed filler.
        writeText("4242 (RenderThread-1) S 1 1 1 0 -1 4194304 100 0 0 0 $utime $stime 0 0 20 0 1 0 5000\n")
    }

    @Test
    fun threadCpuUsageIsTheTickIncreaseOverTheElapsedTime() {
        val first = SszThermalUtil.readThreadInfo(stat(250, 50), 4242, "RenderThread-1")
        assertEquals(250L, first.utime)
        assertEquals(50L, first.stime)

        // The exact 60.0 with zero tolerance requires the elapsed time between the two reads to be
        // exactly 1000 ms.
        SystemClock.sleep(1000)
        val second = SszThermalUtil.readThreadInfo(stat(300, 60), 4242, "RenderThread-1")
        val usage = SszThermalUtil.updateCpuUsage(second, first)

        // 60 ticks of 10 ms in 1000 ms: 60 %.
        assertEquals(60.0, usage.cpuUsage, 0.0)
        // An unreadable stat file counts as no CPU time.
        assertEquals(0L, SszThermalUtil.readThreadInfo(File(folder.root, "missing"), 1).utime)
    }

    @Test
    fun aThreadNameHoldingAClosingParenthesisDoesNotShiftTheTimes() {
        val file = folder.newFile()
        // Counting fields from the first ')' would shift utime and stime onto other columns; the
        // test expects 250 and 50.
        file.writeText("4243 (pool) 2) S 1 1 1 0 -1 4194304 100 0 0 0 250 50 0 0 20 0 1 0 5000\n")
        val info = SszThermalUtil.readThreadInfo(file, 4243, "pool) 2")
        assertEquals(250L, info.utime)
        assertEquals(50L, info.stime)
    }
}
