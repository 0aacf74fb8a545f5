/*
 * Exercises StatusBubbleService and FriendStatusService against a MockWebServer set as the app's
 * base URL property. The dispatcher answers each path from the answers map and records each /api/
 * request in requests. Each test fills answers, triggers a fetch and runs drain so the net and
 * background threads and the main looper finish. It then polls requests and checks the service's
 * state. setUp signs in user 42, turns the status feature on, sets the total red dot count to 3
 * and sleeps past the one-second throttle.
 */
package com.dalveren.friends.status.service

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.friends.base.config.FriendFeatureEnabled
import com.dalveren.friends.bizcommon.concurrent.runOnBgThread
import com.dalveren.friends.bizcommon.concurrent.runOnNetThread
import com.dalveren.friends.status.FriendStatusHelper
import com.dalveren.friends.status.net.bean.RedDotEventSourceType
import com.dalveren.friends.status.net.service.FriendStatusService
import com.dalveren.friends.status.ui.window.TimedBubbleWindow
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The status bubble and badge as the friends module fetches them from the server (a local one,
 * named by the app's base URL setting).
 */
@RunWith(RobolectricTestRunner::class)
class StatusBubbleServiceTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication() as ShopeeApplication
        // User 42 is the user whose bubble state the tests read; bubbleStateIsKeptForEachUser
        // switches away from it and back.
        app.appComponent!!.userStore().setUserInfo(UserInfo().apply { userId = 42 })
        app.getSharedPreferences("feature_toggles", 0)!!.edit()
            .putBoolean(FriendFeatureEnabled.FRIENDS_STATUS, true).commit()
        // A non-zero red dot count lets fetches go ahead; the reset case sets it to 0.
        FriendStatusHelper.totalRedDotCount = 3
        // answers and requests live in the companion and outlive each test, so they are emptied
        // here.
        answers.clear()
        requests.clear()
        // calls less than a second apart are dropped: each test starts well after the last one
        Thread.sleep(1100)
    }

    @Test
    fun chatListTabAsksForTheBubbleAndKeepsItsText() {
        // The answer holds the bubble text and a display duration of 3000.
        answers["/api/friends/status/red_dot_info"] =
            """{"data":{"bubble_data":{"copywriting":"Ana posted a status","display_duration":3000}}}"""

        StatusBubbleService.onChatListTabShow()
        drain()

        // Showing the chat list tab asks with source_type=4; the poll waits for the request the
        // dispatcher recorded.
        assertEquals("/api/friends/status/red_dot_info?source_type=4", requests.poll(30, TimeUnit.SECONDS)!!.path)
        assertTrue(StatusBubbleService.isNeedToShowStatusBubble)
        assertEquals("Ana posted a status", StatusBubbleService.displayText)
        // The window built for an activity has a TextView content view holding the same text.
        val window = StatusBubbleService.getBubbleWindow(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals("Ana posted a status", (window.contentView as TextView).text.toString())
        // a second call within the second is dropped
        StatusBubbleService.onChatListTabShow()
        drain()
        // A 500 ms poll that returns null shows that the second call sent no request.
        assertNull(requests.poll(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun missingPartsClearTheirStateAndNoRedDotsResetsAll() {
        answers["/api/friends/status/red_dot_info"] = """{"data":{"bubble_data":{"copywriting":"hi"}}}"""
        // ColdStart asks with source_type=1; WarmStart below asks with source_type=2.
        StatusBubbleService.updateBubbleDisplayInfo(RedDotEventSourceType.ColdStart)
        drain()
        assertEquals("/api/friends/status/red_dot_info?source_type=1", requests.poll(30, TimeUnit.SECONDS)!!.path)
        assertTrue(StatusBubbleService.isNeedToShowStatusBubble)

        // Waiting past the one-second window again keeps the next call from being dropped.
        Thread.sleep(1100)
        // Data without bubble_data turns the bubble flag off and leaves displayText empty.
        answers["/api/friends/status/red_dot_info"] = """{"data":{}}"""
        StatusBubbleService.updateBubbleDisplayInfo(RedDotEventSourceType.WarmStart)
        drain()
        assertEquals("/api/friends/status/red_dot_info?source_type=2", requests.poll(30, TimeUnit.SECONDS)!!.path)
        assertFalse(StatusBubbleService.isNeedToShowStatusBubble)
        assertEquals("", StatusBubbleService.displayText)

        Thread.sleep(1100)
        // The label flag is set true first, so its false below comes from the reset.
        StatusBubbleService.updateIsNeedShowStatusLabel(true)
        FriendStatusHelper.totalRedDotCount = 0
        StatusBubbleService.updateBubbleDisplayInfo(RedDotEventSourceType.WarmStart)
        // With no red dots the label flag resets at once, before any drain, and no request is
        // sent.
        assertFalse(StatusBubbleService.isNeedToShowStatusLabel)
        assertNull(requests.poll(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun badgeAvatarsThatFailToLoadShowTheDefaultPicture() {
        // All three avatar URLs point at the mock server, which has no answer for them, so each
        // image load gets a 404.
        answers["/api/friends/status/red_dot_info"] = """{"data":{"badge_data":{"avatars":[
            {"avatar":"${server.url("/a.png")}","uid":11},{"avatar":"${server.url("/b.png")}","uid":12},
            {"avatar":"${server.url("/c.png")}","uid":13}]}}}"""

        StatusBubbleService.onChatListTabShow()
        drain()
        // The label flag changes after the avatar loads finish or fail, so it is polled.
        waitFor { StatusBubbleService.isNeedToShowStatusLabel }

        // The uid list holds 11 and 12 only, two of the three avatars.
        assertEquals(listOf("11", "12"), StatusBubbleService.getUidJsonArray().map { it.asString })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val label = StatusBubbleService.getImageRedDotView(activity)
        assertEquals(View.VISIBLE, label.visibility)
        // Even with every avatar load failing, the label shows a drawable wider than it is high.
        assertTrue(label.drawable.intrinsicWidth > label.drawable.intrinsicHeight)
    }

    @Test
    fun aBubbleShownAgainAfterAnEarlyDismissStaysForItsWholeTime() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity).also { activity.setContentView(it) }
        // Idling attaches the content view to its window, so the anchor can host the popup.
        shadowOf(Looper.getMainLooper()).idle()
        // A bubble window with a lifetime of 1000 ms.
        val window = TimedBubbleWindow(activity, 1000)
        window.showAsDropDown(anchor)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        window.dismiss()
        // It is shown again 600 ms after the first show. At 1200 ms it is still showing, so the
        // first show's timer did not close it. At 1700 ms, 1100 ms after the second show, it has
        // closed.
        window.showAsDropDown(anchor)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(window.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(window.isShowing)
    }

    @Test
    fun bubbleStateIsKeptForEachUser() {
        // The bubble flag is set while user 42 is signed in. User 43 reads it as false; back on 42
        // it reads true again.
        StatusBubbleService.updateIsNeedShowStatusBubble(true)
        val userStore = (RuntimeEnvironment.getApplication() as ShopeeApplication).appComponent!!.userStore()
        userStore.setUserInfo(UserInfo().apply { userId = 43 })
        assertFalse(StatusBubbleService.isNeedToShowStatusBubble)
        userStore.setUserInfo(UserInfo().apply { userId = 42 })
        assertTrue(StatusBubbleService.isNeedToShowStatusBubble)
    }

    @Test
    fun serviceErrorsGiveNullOrReachTheCaller() {
        // The dispatcher turns the answer "500" into an HTTP 500, for which getUnreadStatusCount
        // gives null.
        answers["/api/friends/status/unread_status_count"] = "500"
        assertNull(FriendStatusService.INSTANCE.getUnreadStatusCount())
        // A lone "{" is not valid JSON: the settings call gives null for it, while
        // getFriendStatusEnable throws to its caller.
        answers["/api/friends/status/settings"] = "{"
        assertNull(FriendStatusService.INSTANCE.getFriendsStatusSettings())
        answers["/api/friends/status/enable"] = "{"
        try {
            FriendStatusService.INSTANCE.getFriendStatusEnable()
            fail("a body that is not JSON reaches the caller")
        } catch (expected: Exception) {
        }
    }

    /**
     * Runs two rounds, since a task on one thread may post a follow-up to another. Each round
     * waits until the net and background threads have both run a marker task, then idles the main
     * looper.
     */
    private fun drain() {
        repeat(2) {
            val latch = CountDownLatch(2)
            runOnNetThread { latch.countDown() }
            runOnBgThread { latch.countDown() }
            // The await's result is not checked, so after 30 seconds the round goes on anyway.
            latch.await(30, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Up to 200 rounds of idling and 50 ms sleeps, about ten seconds, before the test fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("condition not met in 10 s")
    }

    companion object {
        private val answers = HashMap<String, String>()
        private val requests = LinkedBlockingQueue<RecordedRequest>()
        private val server = MockWebServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // The query is cut off for matching, so answers keys are bare paths while
                    // recorded requests keep their query.
                    val path = request.path.substringBefore('?')
                    // Only /api/ paths are recorded, so avatar image fetches never appear in
                    // requests.
                    if (path.startsWith("/api/")) requests.add(request)
                    // A path with no answer gets a 404.
                    val answer = answers[path] ?: return MockResponse().setResponseCode(404)
                    return if (answer == "500") MockResponse().setResponseCode(500) else MockResponse().setBody(answer)
                }
            }
            server.start()
            // This base URL property sends the app's API calls to the mock server until stopServer
            // clears it.
            System.setProperty("app.api.base_url", server.url("/").toString())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("app.api.base_url")
            server.shutdown()
        }
    }
}
