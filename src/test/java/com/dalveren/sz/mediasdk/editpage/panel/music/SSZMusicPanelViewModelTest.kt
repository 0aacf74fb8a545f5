/*
 * Robolectric test of how SSZMusicPanelViewModel reports music choices. A job gets a music library
 * provider that answers the "hot" tab with one track. A dynamic proxy registered as the job's
 * SSZMediaCallBack records each mediaDidReceiveEvent into events. The view model is made through
 * EditPageViewModelFactory with the job's config, loads the library, and on panel hide reports
 * "music_edit" for a newly chosen track but not for the track already held in tempMusicInfo.
 */
package com.dalveren.sz.mediasdk.editpage.panel.music

import android.os.Looper
import com.dalveren.sz.mediasdk.SSZMediaCallBack
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZMusicResponse
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.EditPageViewModelFactory
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.load.MusicLibProvider
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SSZMusicPanelViewModelTest {

    /**
     * Pairs of event name and JSON payload, appended by the proxy callback in the order they
     * arrive.
     */
    private val events = mutableListOf<Pair<String, JsonObject>>()

    @Test
    fun aNewTrackChosenFromTheLibraryIsReportedToTheHostAndTheSameTrackAgainIsNot() {
        val jobId = SSZMediaManager.getInstance().createMediaJob(
            SSZMediaGlobalConfig.Builder().setGeneralConfig(SSZMediaGeneralConfig().apply { businessId = "7" }).build()
        )
        val job = SSZMediaManager.getInstance().getJob(jobId)
        val track = MusicInfo().apply { musicId = "m1"; musicPath = "/sdcard/m1.mp3" }
        // Any tab other than "hot" gets null.
        job.setMusicLibProvider(MusicLibProvider { _, tab -> if (tab == "hot") SSZMusicResponse.MusicItem(listOf(track)) else null })
        // equals and hashCode are answered by identity so the manager can store and compare the
        // proxy. The second and third arguments of mediaDidReceiveEvent are the event name and its
        // payload.
        SSZMediaManager.getInstance().registerObserver(jobId, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSZMediaCallBack::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args[0]
                "hashCode" -> System.identityHashCode(proxy)
                "mediaDidReceiveEvent" -> events.add(args[1] as String to args[2] as JsonObject).let { null }
                else -> null
            }
        } as SSZMediaCallBack)
        EditPageManager.getInstance().putComposeEntity(jobId, SSZEditPageComposeEntity())
        val viewModel = EditPageViewModelFactory("edit", "draft", job.globalConfig).create(SSZMusicPanelViewModel::class.java)

        viewModel.loadMusicData()
        // The load finishes asynchronously. The loop polls for up to 30 s, idling the main looper
        // each round so posted results land, until the library list is no longer empty.
        val deadline = System.currentTimeMillis() + 30_000
        while (viewModel.musicLibDataSource.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            viewModel.resetData()
        }
        // drop(1) skips the list's first entry, so the library list holds one entry ahead of the
        // provider's tracks.
        assertEquals(listOf("m1"), viewModel.musicLibDataSource.drop(1).map { it.musicId })

        // Hiding after the fresh load reports action "add" for m1, with the job's business id "7".
        viewModel.handleMusicPanelHide(1)
        val edit = events.single { it.first == "music_edit" }.second
        assertEquals("add", edit.get("action").asString)
        assertEquals("m1", edit.get("music_id").asString)
        assertEquals("7", edit.get("business_id").asString)

        events.clear()
        // With tempMusicInfo already set to the same track, the hide finds no new choice and sends
        // no music_edit event.
        viewModel.tempMusicInfo = track
        viewModel.handleMusicPanelHide(1)
        assertTrue(events.none { it.first == "music_edit" })
    }
}
