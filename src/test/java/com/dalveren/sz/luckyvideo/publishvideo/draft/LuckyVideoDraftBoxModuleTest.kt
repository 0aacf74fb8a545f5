/*
 * Checks the draft-box native module that the plugin's provider exposes to React Native, using a
 * real media-SDK draft and a matching waiting post. The module is found through PluginManager's
 * providers and the provider's single React package. Every promise answer, resolved or rejected,
 * goes into one queue that each step polls. The draft is saved first and its draftId becomes the
 * post's id, so counting, listing and removal all see one draft tied to one post.
 */
package com.dalveren.sz.luckyvideo.publishvideo.draft

import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.sdk.modules.AppModules
import com.dalveren.sz.luckyvideo.LuckyVideoProvider
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.PostDataProvider
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.config.SSZMediaGeneralConfig
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxFunResult
import com.dalveren.sz.mediasdk.draftbox.data.SSZMediaDraftBoxModel
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.ui.uti.compress.CompressModelCache
import com.dalveren.sz.mediasdk.ui.uti.compress.SSZMediaCompressModel
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LuckyVideoDraftBoxModuleTest {
    @Test
    fun thePagesDraftsAreCountedListedWithTheirWaitingPostAndRemoved() {
        // single() fails the test unless exactly one provider of this type is registered.
        val provider = PluginManager.instance.providers.filterIsInstance<LuckyVideoProvider>().single()
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val module = provider.provideReactPackages().single().createNativeModules(context)
            .filterIsInstance<LuckyVideoDraftBoxModule>().single()
        val answers = ArrayBlockingQueue<Any>(3)
        // Both the resolve and reject callbacks queue the first argument, so a rejection shows up
        // as an unexpected value in the next equality check.
        fun promise() = PromiseImpl({ answers.add(it[0]) }, { answers.add(it[0]) })

        // A draft the publish page saved in the media draft box, its post still waiting to be sent.
        val general = SSZMediaGeneralConfig().apply { businessId = "1003" }
        val jobId = SSZMediaManager.getInstance()
            .createMediaJob(SSZMediaGlobalConfig.Builder().setGeneralConfig(general).build())
        // A compress model is cached under the job id before the draft is saved.
        CompressModelCache.put(jobId, SSZMediaCompressModel(1, SSZEditPageComposeEntity()))
        val cover = File(RuntimeEnvironment.getApplication().cacheDir, "draft.jpg").apply { writeBytes(byteArrayOf(1, 2)) }
        // The draft is saved under the current user's id, read from the app modules.
        val userId = (LuckyVideoConfig.getInstance().modules as AppModules).userInfo.userId.toString()
        val saved = ArrayBlockingQueue<SSZMediaDraftBoxFunResult>(1)
        SSZMediaManager.getInstance().mediaDraftBoxFunction
            .saveDraftBoxData(SSZMediaDraftBoxModel(userId, "1003", jobId, cover.path, "")) { saved.add(it) }
        // The new draft's id comes back inside the result map under "draft_box_data".
        val draftId = (saved.poll(30, TimeUnit.SECONDS)!!.resultMap["draft_box_data"] as SSZMediaDraftBoxModel).draftId
        // The post shares the draft's id and the job, and publishState 0 leaves it unsent.
        val post = LuckyPost().apply { id = draftId; setJobId(jobId); publishState = 0 }
        PostDataProvider.getInstance()!!.savePost(post)

        module.getDraftBoxCount(promise())
        // The count is answered as a string.
        assertEquals("1", answers.poll(30, TimeUnit.SECONDS))
        // The page request asks for up to 10 drafts from offset 0.
        module.getDraftBoxData("{\"offset\":0,\"count\":10}", promise())
        val data = JSONObject(answers.poll(30, TimeUnit.SECONDS) as String)
        assertEquals(1, data.getInt("count"))
        val item = data.getJSONArray("list").getJSONObject(0)
        assertEquals(draftId, item.getString("draftId"))
        assertEquals(jobId, item.getString("jobId"))
        // The listed draft carries type 1.
        assertEquals(1, item.getInt("type"))

        // Ids to remove are passed as a JSON array string.
        module.removeDraftBoxData("[\"$draftId\"]", promise())
        assertEquals("{\"code\":0}", answers.poll(30, TimeUnit.SECONDS))
        // Removing the draft also drops the post with the same id from the provider.
        assertTrue(PostDataProvider.getInstance()!!.postList.none { it.id == draftId })
        module.getDraftBoxCount(promise())
        assertEquals("0", answers.poll(30, TimeUnit.SECONDS))
        // No list asked for: an empty page.
        module.getDraftBoxData("", promise())
        assertEquals("{\"count\":0,\"list\":[]}", answers.poll(30, TimeUnit.SECONDS))
    }
}
