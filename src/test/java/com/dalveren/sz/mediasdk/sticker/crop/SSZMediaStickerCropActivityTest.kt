/*
 * Checks the sticker crop page from launch to result: the launcher's recorded intent opens the
 * page on a prepared PNG, and a tap on done must post one MediaAlbumClickEvent on the default
 * EventBus, which Picks collects. NATIVE graphics mode gives real bitmap pixels and PNG encoding,
 * which the pixel checks on the cropped file depend on.
 */
package com.dalveren.sz.mediasdk.sticker.crop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SSZMediaStickerCropActivityTest {

    class Picks {
        val events = ArrayList<MediaAlbumClickEvent>()

        @Subscribe
        fun onPick(event: MediaAlbumClickEvent) {
            events.add(event)
        }
    }

    /**
     * Opened by its launcher on a 30x10 picture (red, green, blue thirds), the page's done cuts
     * the green middle square, hands it on as the album's pick and closes.
     */
    @Test
    fun doneCutsTheMiddleSquareAndHandsItOn() {
        val app = RuntimeEnvironment.getApplication()
        val jobId = SSZMediaManager.getInstance().createMediaJob(
            SSZMediaGlobalConfig.Builder().setGeneralConfig(SSZMediaGeneralConfig().apply { businessId = "1006" }).build()
        )
        // Three 10-pixel stripes: x 0–9 red, 10–19 green, 20–29 blue. A centred 10×10 square
        // covers x 10–19 across the full height of 10, so every pixel in it is green.
        val picture = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888)
        for (x in 0 until 30) for (y in 0 until 10) {
            picture.setPixel(x, y, if (x < 10) Color.RED else if (x < 20) Color.GREEN else Color.BLUE)
        }
        val file = File(app.cacheDir, "sticker.png")
        FileOutputStream(file).use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        SSZMediaStickerCropActivity.launcher.launch(host, jobId, file.path, null, 1)
        // Under Robolectric, launch only records the intent on the host's shadow; the page is then
        // built from that intent.
        val intent = shadowOf(host).nextStartedActivity
        val picks = Picks()
        // Registered before the page is built, so no event is missed. Unregistered in finally, so
        // the shared default bus drops this subscriber even if an assertion fails.
        EventBus.getDefault().register(picks)
        try {
            val page = Robolectric.buildActivity(SSZMediaStickerCropActivity::class.java, intent).setup().get()
            assertEquals(jobId, page.getJobId())
            page.findViewById<android.view.View>(R.id.crop_done).performClick()
            val deadline = System.currentTimeMillis() + 30_000
            // The loop stops on the first event or at the deadline; a timeout then shows up as a
            // size of 0 in the next assertion.
            while (picks.events.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(1, picks.events.size)
            val media = picks.events[0].localMedia
            assertSame(page, picks.events[0].activity)
            assertEquals(10, media.width)
            assertEquals(10, media.height)
            val cropped = File(media.path).inputStream().use { BitmapFactory.decodeStream(it) }
            assertNotNull(cropped)
            assertEquals(Color.GREEN, cropped.getPixel(0, 0))
            // Green at both (0,0) and (9,9) shows the crop reaches neither the red stripe on the
            // left nor the blue stripe on the right.
            assertEquals(Color.GREEN, cropped.getPixel(9, 9))
            assertTrue(page.isFinishing)
        } finally {
            EventBus.getDefault().unregister(picks)
        }
    }
}
