/*
 * Drives SSZMusicCategoryListActivity under Robolectric. The page is started with a job's global
 * config, a video duration and two categories; its rows are read, the second row is tapped, and
 * the music list it starts is answered with a pick. The test checks which extras travel forward
 * and that the pick comes back as the page's own RESULT_OK result.
 */
package com.dalveren.sz.mediasdk.music

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.music.SSZMediaMusicCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SSZMusicCategoryListActivityTest {

    /** A tapped category opens its music list; the music picked there is handed on to the caller. */
    @Test
    fun aTappedCategoryOpensItsListAndThePickIsHandedBack() {
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        val intent = Intent(RuntimeEnvironment.getApplication(), SSZMusicCategoryListActivity::class.java)
            .putExtra("global_config", SSZMediaManager.getInstance().getJob(jobId).globalConfig)
            .putExtra("video_duration", 15000L)
            .putExtra("category_list", arrayListOf(SSZMediaMusicCategory(3, "Rock"), SSZMediaMusicCategory(7, "Pop")))
        val page = Robolectric.buildActivity(SSZMusicCategoryListActivity::class.java, intent).setup().get()
        // Idling the main looper runs the posted work, so the category rows are in place before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val rows = page.categoryListView
        // Rows must appear in the order the categories were given: Rock, then Pop.
        assertEquals(listOf("Rock", "Pop"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })

        // Tapping the second row must open the list for category 7, Pop, with request code 112 and
        // the 15000 ms video duration carried on.
        rows.getChildAt(1).performClick()
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(112, started.requestCode)
        assertEquals(SSZMusicListActivity::class.java.name, started.intent.component!!.className)
        assertEquals(7, started.intent.getIntExtra("category_id", -1))
        assertEquals("Pop", started.intent.getStringExtra("category_name"))
        assertEquals(15000L, started.intent.getLongExtra("video_duration", -1))

        val pick = MusicInfo().apply { musicId = "m7" }
        // The result is delivered by hand for the same intent. The page must then finish with
        // RESULT_OK and forward the same music_info, whose musicId is m7.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("music_info", pick as android.os.Parcelable))
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("m7", shadowOf(page).resultIntent.getParcelableExtra<MusicInfo>("music_info")!!.musicId)
    }
}
