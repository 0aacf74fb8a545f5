/*
 * Checks the sticker picker repository against a mock HTTP server that answers queued bodies
 * strictly in order, so each test enqueues the tab list first and then one body per sticker page
 * it asks for. Results is the listener both repository calls report to, and it turns every
 * callback into a queue entry so the test thread can block until background loading delivers. The
 * server's base URL reaches the repository's provider through a system property, which tearDown
 * clears before shutting the server down.
 */
package com.dalveren.sz.mediasdk.sticker

import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.load.ServerStickerProvider
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerPickerRepository
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SSZStickerPickerRepositoryTest {
    /**
     * The server starts on the first server.url call, and JUnit builds a new class instance per
     * test, so every test gets its own fresh server and queue.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Cleared so a later test in the same JVM never sends requests to this test's stopped
        // server.
        System.clearProperty(ServerStickerProvider.URL_SETTING)
        server.shutdown()
    }

    private class Results : StickerListener {
        /**
         * Blocking queues let the test thread wait for callbacks that arrive on other threads;
         * each callback adds exactly one entry.
         */
        val tabs = LinkedBlockingQueue<List<SSZStickerTabModel>>()
        val pages = LinkedBlockingQueue<List<StickerIcon>>()

        override fun onStickerListLoaded(models: List<StickerIcon>?, version: Long) {
            // LinkedBlockingQueue rejects null, so a null list is stored as empty, and a timed-out
            // poll (null) stays distinguishable from an empty result.
            pages.add(models ?: emptyList())
        }

        override fun onTabListLoaded(models: List<SSZStickerTabModel>?) {
            tabs.add(models ?: emptyList())
        }

        override fun onStickerStateChanged(isAll: Boolean, stickerIcon: StickerIcon) {}

        /**
         * Waits up to 30 seconds; on timeout poll returns null and the !! fails the test.
         */
        fun nextPage(): List<StickerIcon> = pages.poll(30, TimeUnit.SECONDS)!!
    }

    /**
     * A tab's next page is asked with the cursor of the one before and only its new stickers are
     * handed on, numbered after the cached ones; has_more=false ends the paging. The first tab
     * leads with the hashtag sticker.
     */
    @Test
    fun pagesFollowTheServersCursorAndAppendOnlyNewStickers() {
        // Bodies are consumed in request order: the tab list, then the first page, then the
        // second.
        server.enqueue(MockResponse().setBody("""{"data":{"list":[{"id":7,"name":"Cute"}]}}"""))
        // The first page holds stickers 1 and 2, marks sticker 2 as type 2, and returns cursor p2
        // with has_more true.
        server.enqueue(MockResponse().setBody("""{"data":{"list":[{"id":1,"url":"u1"},{"id":2,"url":"u2","type":2}],"page":{"page_context":"p2","has_more":true}}}"""))
        // The second page repeats sticker 2 and adds sticker 3, so only sticker 3 is new.
        server.enqueue(MockResponse().setBody("""{"data":{"list":[{"id":2,"url":"u2","type":2},{"id":3,"url":"u3"}],"page":{"page_context":"p3","has_more":false}}}"""))
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        val repository = SSZStickerPickerRepository(jobId, null)
        val results = Results()

        repository.getTabList(results)
        assertEquals(listOf(7L), results.tabs.poll(30, TimeUnit.SECONDS)!!.map { it.id })

        repository.getStickerList(7L, false, results)
        val first = results.nextPage()
        // The hashtag entry comes before ids 1 and 2, so after this page the cache holds three
        // entries.
        assertEquals(listOf(StickerType.HashTag, StickerType.Image, StickerType.Gif), first.map { it.stickerType })
        assertTrue(repository.currentTabHasMore(7L))

        repository.getStickerList(7L, true, results)
        val second = results.nextPage()
        assertEquals(listOf("3"), second.map { it.imageId })
        // Sticker 3 follows those three cached entries; its index and the tab's list size both
        // read 4.
        assertEquals(4, second.single().index)
        assertEquals(4, repository.getStickerListSize(7L))
        assertFalse(repository.currentTabHasMore(7L))

        // The first recorded request is the tab list and is skipped; the two page requests follow
        // in order.
        server.takeRequest()
        assertEquals("", server.takeRequest().requestUrl.queryParameter("page_context"))
        assertEquals("p2", server.takeRequest().requestUrl.queryParameter("page_context"))
    }

    /** The hashtag sticker stays on the first tab: a later tab's empty page gets none. */
    @Test
    fun anEmptyPageOfALaterTabGetsNoHashtagSticker() {
        // Two tabs are served so that tab 8 is not the first tab.
        server.enqueue(MockResponse().setBody("""{"data":{"list":[{"id":7,"name":"Cute"},{"id":8,"name":"Pets"}]}}"""))
        // The page body has an empty list and no page object at all.
        server.enqueue(MockResponse().setBody("""{"data":{"list":[]}}"""))
        System.setProperty(ServerStickerProvider.URL_SETTING, server.url("/api/sticker").toString())
        val jobId = SSZMediaManager.getInstance().createMediaJob(SSZMediaGlobalConfig.Builder().build())
        val repository = SSZStickerPickerRepository(jobId, null)
        val results = Results()

        repository.getTabList(results)
        assertEquals(listOf(7L, 8L), results.tabs.poll(30, TimeUnit.SECONDS)!!.map { it.id })
        repository.getStickerList(8L, false, results)
        assertEquals(emptyList<StickerType>(), results.nextPage().map { it.stickerType })
    }
}
