/*
 * Drives FeedMediaSelectModule, reached through a ReactHost under the name "MediaSelect". select
 * opens the single-choice album activity. The test builds that activity from the intent the page
 * issued, waits for its grid to fill from a fake MediaStore provider, clicks the first item and
 * reads the JSON answer. An album closed without a pick answers an error. Upload calls for a
 * missing file, an empty image list or a non-video type are answered with error codes or a
 * rejection.
 */
package com.dalveren.feeds.mediapick.rn

import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.react.ReactHost
import com.dalveren.app.react.ReactHost.call
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.ui.activity.album.SSZMediaAlbumSingleChoiceActivity
import com.dalveren.sz.mediasdk.ui.activity.album.SSZMediaAlbumSingleChoiceActivityTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class FeedMediaSelectModuleTest {
    private val host = ReactHost()
    /**
     * The module is resolved through the host by its registered name, as the React side would
     * reach it.
     */
    private val module = host.nativeModule<FeedMediaSelectModule>("MediaSelect")

    @After
    fun endJobs() {
        // The media SDK is exited after every test, so one album run's state does not carry into
        // the next.
        SSZMediaManager.getInstance().exitMediaSDK()
    }

    @Test
    fun selectOpensTheAlbumAndAnswersWithThePickedPhoto() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val photo = File(page.cacheDir, "photo.jpg")
        FileOutputStream(photo).use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The album's test companion serves this path through its MediaStore provider, which is
        // registered next under the MediaStore authority.
        SSZMediaAlbumSingleChoiceActivityTest.photoPath = photo.path
        Robolectric.setupContentProvider(SSZMediaAlbumSingleChoiceActivityTest.MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // Resuming the host with this page makes it the activity that select starts the album
        // from.
        host.context.onHostResume(page)

        val answer = ReactHost.Answer()
        // The request is for a single image.
        module.select("{\"type\":\"image\",\"limit\":1}", answer)
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric only records started activities, so the album is built from the intent the
        // page recorded.
        val album = Robolectric.buildActivity(SSZMediaAlbumSingleChoiceActivity::class.java, shadowOf(page).nextStartedActivity)
            .setup().get()
        val grid = album.findViewById<RecyclerView>(R.id.media_sdk_rv_album)
        // Up to 200 rounds of 10 ms sleeps with idling give the album's background query time to
        // fill the adapter.
        for (i in 0 until 200) {
            if (grid.adapter!!.itemCount > 0) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // An exact 1080x1920 measure and layout makes the RecyclerView create its item views, so
        // child 0 exists to be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The answer reports the pick as a file URI built from the photo's path.
        val uri = "file://" + photo.path
        assertEquals("{\"error\":0,\"errorMessage\":\"\",\"data\":[{\"uri\":\"$uri\",\"type\":\"image\"}]}", answer.get())
        assertTrue(album.isFinishing)
        // No item detection ran for the pick; an unknown file has no job at all.
        assertEquals("{\"error\":1,\"errorMessage\":\"No detection result\"}", call { module.getEachBodyPartDetectionResult(uri, it) })
        assertEquals("{\"error\":1,\"errorMessage\":\"No detection result\"}", call { module.getEachBodyPartDetectionResult("file:///none.jpg", it) })
    }

    @Test
    fun anAlbumClosedWithoutAPickAnswersNoMedia() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.context.onHostResume(page)
        val answer = ReactHost.Answer()
        module.select("{\"type\":\"video\"}", answer)
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildActivity(SSZMediaAlbumSingleChoiceActivity::class.java, shadowOf(page).nextStartedActivity)
            .setup().destroy()

        // Destroying the album without a click answers error 1 with the message "No media picked".
        assertEquals("{\"error\":1,\"errorMessage\":\"No media picked\"}", answer.get())
    }

    @Test
    fun uploadsOfMissingFilesAreRefused() {
        // Each case is refused in its own way: 1013 for a video file that does not exist, 2007 for
        // an empty image list, and a rejection string for an upload whose type is not video.
        assertEquals("{\"error\":1013,\"errorMessage\":\" file not exist\"}",
            call { module.upload("{\"type\":\"video\",\"provider\":\"tencent\",\"filePath\":\"file:///none.mp4\",\"sessionId\":\"s1\"}", it) })
        assertEquals("{\"error\":2007,\"errorMessage\":\"images to upload must be greater than 0\"}",
            call { module.uploadImages("{\"fileList\":[]}", it) })
        assertEquals("reject:upload param is not a supported video upload", call { module.upload("{\"type\":\"image\"}", it) })
    }
}
