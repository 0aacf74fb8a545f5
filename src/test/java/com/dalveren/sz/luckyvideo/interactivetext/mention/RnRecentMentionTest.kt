/*
 * Gets the RnRecentMention native module from the LuckyVideoProvider's React package and checks
 * how it stores a page's recent mentions. The list set from JavaScript can be read back through
 * the module's get and through MentionViewModel.instance, so both read the same data. Each call's
 * answer is awaited before the next call is made, so the calls run in order.
 */
package com.dalveren.sz.luckyvideo.interactivetext.mention

import com.dalveren.app.plugin.PluginManager
import com.dalveren.sz.luckyvideo.LuckyVideoProvider
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RnRecentMentionTest {
    @Test
    fun thePagesRecentMentionsAreKeptForItAndForTheMentionPage() {
        val provider = PluginManager.instance.providers.filterIsInstance<LuckyVideoProvider>().single()
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val module = provider.provideReactPackages().single().createNativeModules(context)
            .filterIsInstance<RnRecentMention>().single()
        // Both resolve and reject put their first argument in the queue, so each poll returns the
        // answer of one call.
        val answers = ArrayBlockingQueue<Any>(3)
        fun promise() = PromiseImpl({ answers.add(it[0]) }, { answers.add(it[0]) })

        module.set("{\"list\":[{\"userId\":7,\"type\":1,\"videoName\":\"ann\",\"isVerified\":true}]}", promise())
        // Waiting here ensures the first set is done before the empty list is sent.
        answers.poll(30, TimeUnit.SECONDS)
        // An empty list keeps the mentions already kept.
        module.set("{\"list\":[]}", promise())
        answers.poll(30, TimeUnit.SECONDS)
        module.get(promise())
        // The answer wraps the list that was kept, with error 1 and an empty message.
        assertEquals("{\"error\":1,\"errorMessage\":\"\",\"data\":{\"list\":[{\"userId\":7,\"type\":1,\"videoName\":\"ann\"," +
                "\"isVerified\":true}]}}", answers.poll(30, TimeUnit.SECONDS))
        // The mention page's view model sees the same kept mention.
        assertEquals(listOf(7L), MentionViewModel.instance.recentMentions()!!.map { it.userId })
    }
}
