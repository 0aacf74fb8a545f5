/*
 * Robolectric tests of the home page's tracking. setUp serves an empty sections list so the home
 * activity builds NativeHomeEngine2, and each test then takes a service from its tangram engine.
 * One test gives a virtual video an operation payload, starts it, and checks the single
 * "UserActionV3" log line. The other checks that impression caches survive a pause and are emptied
 * when the home tab resumes.
 */
package com.dalveren.app.ui.home.native_home.engine.delegate

import android.os.Looper
import androidx.startup.InitializationProvider
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.impression.ImpressionManager
import com.dalveren.leego.vaf.framework.VafContext
import com.dalveren.leego.vaf.virtualview.Helper.VVImpressionCacheInterceptor
import com.dalveren.leego.vaf.virtualview.core.ViewCache
import com.dalveren.leego.vaf.virtualview.view.video.NVideo
import com.dalveren.leego.vaf.virtualview.view.video.NVideoImpl
import com.dalveren.leego.vaf.virtualview.view.video.PlayingControllerHandler
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The home page's virtual-view and tab events reach its trackers and impression caches through the UBT reporter. */
@RunWith(RobolectricTestRunner::class)
class LeegoUbtReporterDelegateTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty("app.api.base_url", server.url("/").toString())
        // A layout with no sections, so the engine starts without building any cells.
        server.enqueue(MockResponse().setBody("""{"layout": {"id": "home_v2"}, "sections": []}"""))
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // The tests depend on this build: it creates NativeHomeEngine2's tangramEngine, which they
        // dereference with !!.
        Robolectric.buildActivity(HomeActivity_::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        System.clearProperty("app.api.base_url")
        server.shutdown()
    }

    @Test
    fun aStartingVideoOfTheHomePageIsTrackedWithItsOperationData() {
        val vafContext = NativeHomeEngine2.tangramEngine!!.getService(VafContext::class.java)
        val video = NVideo.Builder().build(vafContext, ViewCache())
        // The attribute key is the hash code of "ubtOperation". Its JSON maps the event name
        // video_start to the payload that is logged.
        video.setAttribute("ubtOperation".hashCode(),
            """{"video_start": {"pageSection": "daily_discover", "targetType": "video", "operation": "video_start", "video_id": "v7"}}""")
        video.onParseValueFinished()
        // Clears earlier logs so that single() below sees only what onStart logs, and fails on
        // none or on more than one.
        ShadowLog.clear()

        PlayingControllerHandler(video.nativeView as NVideoImpl, listOf(), 1, vafContext).onStart(null, vafContext, video)

        val action = JSONObject(ShadowLog.getLogsForTag("UserActionV3").single().msg)
        assertEquals("video_start", action.getString("operation"))
        assertEquals("v7", action.getJSONObject("data").getString("video_id"))
        // A video built on its own, outside any item card, is logged with in_item_card false.
        assertEquals(false, action.getJSONObject("data").getBoolean("in_item_card"))
    }

    @Test
    fun theHomeTabShownAgainClearsThePageImpressionCaches() {
        val impressions = NativeHomeEngine2.tangramEngine!!.getService(ImpressionManager::class.java)
        val cache = VVImpressionCacheInterceptor().also { it.cache.add("dd.item.1") }
        impressions.interceptors.add(cache)

        NativeHomeEngine2.homeLifeCycleObserver.onPause()
        // Pausing leaves the cached key in place.
        assertEquals(listOf("dd.item.1"), cache.cache.toList())
        NativeHomeEngine2.homeLifeCycleObserver.onResume()
        // Resuming the home tab empties the interceptor's cache, so keys seen before the pause can
        // be reported again.
        assertTrue(cache.cache.isEmpty())
    }
}
