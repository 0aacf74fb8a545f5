/*
 * Runs the processor under Robolectric without its native library and checks that it still reports
 * through its listener. Construction gives one onResult of 7, and each frame passed to
 * receiveFrames gives one more. Only onResult is recorded; the other callbacks do nothing.
 */
package com.dalveren.iv.icautocapture

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AutoCaptureProcessorTest {

    private val results = mutableListOf<Int>()
    private val listener = object : AutoCaptureListener {
        override fun onResult(i: Int) {
            results.add(i)
        }
        override fun onInfo(str: String) {}
        override fun onCornerChange(corners: IntArray) {}
        override fun onPreviewImageChange(bitmap: Bitmap) {}
        override fun onFlashStateChange(b: Boolean) {}
    }

    @Test
    fun withoutNativeLibraryCreationAndEachFrameReportSeven() {
        val processor = AutoCaptureProcessor("{\"region\":\"br\"}", RuntimeEnvironment.getApplication(), listener)
        assertEquals(listOf(7), results)

        // Each frame is 6 * 4 * 3 / 2 = 36 bytes, one and a half bytes per pixel of a 6 by 4
        // image.
        processor.receiveFrames(ByteArray(6 * 4 * 3 / 2), 6, 4, 0, 0L, 0, 0)
        processor.receiveFrames(ByteArray(6 * 4 * 3 / 2), 6, 4, 1, 1L, 0, 0)
        assertEquals(listOf(7, 7, 7), results)
    }
}
