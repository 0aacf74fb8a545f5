/*
 * Checks how the create module handles waiting posts in the shared post store: listing, retrying
 * and deleting them, and refusing empty product data. ReactHost.call runs one module method with a
 * promise and returns the answer as a string, with rejections starting with reject:.
 */
package com.dalveren.sz.luckyvideo.publishvideo

import com.dalveren.app.react.ReactHost
import com.dalveren.app.react.ReactHost.call
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.PostDataProvider
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.publish.data.Video
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LuckyVideoCreateModuleTest {
    @Test
    fun theWaitingPostsAreListedSentAgainAndRemoved() {
        val module = ReactHost().nativeModule<LuckyVideoCreateModule>("LuckyVideoCreateModule")
        // A failed post, and one made in a media group the publish config names as invalid.
        val store = PostDataProvider.getInstance()!!
        // The store is a shared instance, so it is emptied first to make the list counts exact.
        store.postList.forEach { store.deletePost(it.id) }
        store.savePost(LuckyPost().apply { id = "p1"; publishState = 2; setVideo(Video().apply { coverPath = "c.jpg" }) })
        store.savePost(LuckyPost().apply { id = "p2"; publishState = 0; mediaInfo.groupId = "g1" })
        // The config names g1 as invalid, so p2 is left out of the list and, as the asserts below
        // show, taken out of the store.
        LuckyVideoConfig.get().moduleStorage.configs["szspv_video_publish_info/invalid_group_ids"] = "[\"g1\"]"

        val list = JSONObject(call { module.getPostList(it) }).getJSONArray("postList")
        assertEquals(1, list.length())
        assertEquals("p1", list.getJSONObject(0).getString("postId"))
        // coverPath comes from the post's video.
        assertEquals("c.jpg", list.getJSONObject(0).getString("coverPath"))
        assertEquals(listOf("p1"), store.postList.map { it.id })

        // retryPost answers 0 and sets p1's publishState from 2 back to 0.
        assertEquals("0", call { module.retryPost("{\"postId\":\"p1\",\"retryType\":1}", it) })
        assertEquals(0, store.getPost("p1")!!.publishState)
        // Input that is not JSON comes back as a rejection, not as a thrown exception.
        assertTrue(call { module.retryPost("no json", it) }.startsWith("reject:"))

        // deletePost answers code 0 and removes p1 from the store.
        assertEquals("{\"code\":0}", call { module.deletePost("{\"postId\":\"p1\"}", it) })
        assertTrue(store.postList.isEmpty())
    }

    @Test
    fun productsThatGiveNoDataAreRefusedToThePage() {
        val module = ReactHost().nativeModule<LuckyVideoCreateModule>("LuckyVideoCreateModule")
        // An empty string for products is rejected.
        assertTrue(call { module.addProducts("", it) }.startsWith("reject:"))
    }
}
