/*
 * Robolectric tests drive the sticker duration page from its intent extras to what it hands back.
 * Each test instance writes a small file into the app cache; open puts it in a 10 s trim span,
 * pairs the sticker with its own span in a one-entry list, starts the page and drains the main
 * looper. The tests then drag the strip's right handle, click done, press back, or delete the file
 * between pause and resume. They check the result code, the result extras and whether the page is
 * finishing, then end the controller's lifecycle.
 */
package com.dalveren.sz.mediasdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.trim.RangeSeekBarView
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZStickerDurationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SSZMediaStickerDurationActivityTest {

    /**
     * JUnit makes a new instance for each test, so this runs again before every test and rewrites
     * the three bytes even after the third test has deleted the file. Only the file's presence is
     * relied on.
     */
    private val video = File(RuntimeEnvironment.getApplication().cacheDir, "sticker_clip.mp4").apply { writeBytes(byteArrayOf(1, 2, 3)) }

    /**
     * Every span shares the 0–10 000 ms range, the 1 000 ms shortest length and the 10 000 ms
     * longest; only the chosen ends vary. For example, params(2_000, 8_000) marks the sticker from
     * 2 s to 8 s.
     */
    private fun params(left: Long, right: Long) = TrimVideoParams().apply {
        videoPath = video.path
        leftRange = 0
        rightRange = 10_000
        chooseLeftTime = left
        chooseRightTime = right
        trimMinTime = 1_000
        trimMaxTime = 10_000
        width = 720
        height = 1280
    }

    /** Opens the page as its extras say: a 10 s video, one sticker shown from 2 s to 8 s. */
    private fun open(sticker: StickerVm): ActivityController<SSZMediaStickerDurationActivity> {
        // "trim" covers the whole video (0–10 000). The list's single entry carries the sticker's
        // own 2–8 s span. The sticker is cast to Serializable so the Serializable overload of
        // putExtra is chosen.
        val intent = Intent(RuntimeEnvironment.getApplication(), SSZMediaStickerDurationActivity::class.java)
            .putExtra("trim", params(0, 10_000))
            .putExtra("jobid", "job-duration")
            .putExtra("current_stickerVm", sticker as java.io.Serializable)
            .putExtra("list_stickerVms", arrayListOf(SSZMediaStickerTrimParam(sticker, params(2_000, 8_000))))
        // setup takes the page through create, start and resume. Idling the main looper then runs
        // whatever the page posted while starting, so the strip is ready before any gesture.
        val controller = Robolectric.buildActivity(SSZMediaStickerDurationActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun view(page: Activity): SSZStickerDurationView = page.findViewById(R.id.media_sticker_duration_view)

    /** Drags the strip's right handle to the given place (0-1). */
    private fun dragRightHandle(page: Activity, place: Double) {
        val bar: RangeSeekBarView = view(page).mediaTrimFrameView.rangeSeekBarView
        // The gesture starts where the right handle is drawn now, so the bar treats the down event
        // as a grab of that handle.
        val from = bar.normalizedToScreen(bar.normalizedMaxValue)
        val to = bar.normalizedToScreen(place)
        // All three events share one down time, and their event times step 10 ms apart, forming a
        // single down–move–up gesture.
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 10f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10f, 0))
        // Runs work the bar posted in response to the gesture before the caller reads any state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The sticker's end dragged on the strip to the video's middle, done hands the sticker back with
     * its new span as the page's result, and the page closes.
     */
    @Test
    fun doneHandsTheStickerSpanSetOnTheStripBack() {
        val sticker = StickerVm().apply { id = "sticker-1" }
        val controller = open(sticker)
        val page = controller.get()

        // Half of a 10 s range is 5 000 ms, which is the right end the assertions below expect.
        dragRightHandle(page, 0.5)
        page.findViewById<android.view.View>(R.id.iv_done).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        val data = shadowOf(page).resultIntent
        val span = data.getSerializableExtra("trim") as TrimVideoParams
        // The 150 ms tolerance absorbs the rounding between screen pixels and milliseconds.
        assertEquals(5_000.0, span.chooseRightTime.toDouble(), 150.0)
        // The left end is only required to lie from 1 000 ms up to, but not including, the new
        // right end.
        assertTrue(span.chooseLeftTime in 1_000 until span.chooseRightTime)
        assertEquals(sticker, data.getSerializableExtra("current_stickerVm"))
        @Suppress("UNCHECKED_CAST")
        val list = data.getSerializableExtra("list_stickerVms") as List<SSZMediaStickerTrimParam>
        // The list handed back must carry the same right end as the "trim" extra, so both views of
        // the span agree.
        assertEquals(span.chooseRightTime, list[0].trimVideoParams.chooseRightTime)
        assertTrue(page.isFinishing)
        controller.pause().stop().destroy()
    }

    /** Back with no drag under way closes the page and hands nothing back. */
    @Test
    fun backHandsNothingBack() {
        val controller = open(StickerVm().apply { id = "sticker-2" })
        val page = controller.get()

        // The key event goes straight to onKeyDown rather than through dispatch, and no gesture
        // has been started first.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
        // No result intent was set at all, not just an empty one.
        assertNull(shadowOf(page).resultIntent)
        assertTrue(page.isFinishing)
        controller.pause().stop().destroy()
    }

    /** The video gone while the page was paused: on resume the page says so and closes on the answer. */
    @Test
    fun aVideoGoneWhilePausedClosesThePage() {
        val controller = open(StickerVm().apply { id = "sticker-3" })
        val page = controller.get()

        // The file is deleted while the page is paused, so the check on resume sees it missing.
        controller.pause()
        video.delete()
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()

        // The latest alert dialog shown is the page's notice; clicking its positive button is the
        // answer that should close the page.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
        controller.pause().stop().destroy()
    }
}
