/*
 * Opens MentionActivity against a local mention-list server and checks how it sorts users into
 * sections and how it returns a pick. The view model's mentions gain a header row before each
 * known kind of user. Clicking a user's row ends the activity with that user as a MentionData
 * result.
 */
package com.dalveren.sz.luckyvideo.interactivetext.mention

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MentionActivityTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("luckyvideo.server")
        UrlUtils.initialize()
    }

    @Test
    fun theServersUsersAreListedBySectionAndAPickGoesBackAsTheMention() {
        // Three users, of types 0, 1 and 2; only the first two types are expected to be listed.
        server.createContext("/api/v1/mention/list") { exchange ->
            val body = ("[{\"userId\":1,\"type\":0,\"videoName\":\"ann\"},{\"userId\":2,\"type\":1,\"shopeeName\":\"bob\"}," +
                    "{\"userId\":3,\"type\":2,\"videoName\":\"cat\"}]").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("luckyvideo.server", "http://127.0.0.1:${server.address.port}/")
        UrlUtils.initialize()

        val intent = Intent(RuntimeEnvironment.getApplication(), MentionActivity::class.java)
            .putExtra("dfm_dependencies", "dfpluginshopee16")
        val activity = Robolectric.buildActivity(MentionActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 30_000
        // The list arrives asynchronously, so the test polls until the view model has rows.
        while (activity.viewModel.mentions.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        // A header before each kind of user; the user of no known kind is left out.
        assertEquals(listOf(4, 0, 5, 1), activity.viewModel.mentions.map { it.type })
        // The loading indicator is hidden once the rows are in.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mention_loading).visibility)

        val list = activity.findViewById<RecyclerView>(R.id.rv_mention_list)
        // The RecyclerView creates view holders only after it is measured and laid out, so it is
        // given a full 1080×1920 size first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Position 3 is bob, after header 4, ann and header 5.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val result = shadowOf(activity).resultIntent.getSerializableExtra("mention") as MentionData
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(2L, result.userId)
        // The name comes from bob's "shopeeName", since he has no "videoName".
        assertEquals("bob", result.name)
        assertTrue(activity.isFinishing)
    }
}
