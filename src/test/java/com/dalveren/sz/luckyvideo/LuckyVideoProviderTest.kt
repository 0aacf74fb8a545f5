/*
 * Checks the video plugin as set up at app start. LuckyVideoProvider is the only provider of its
 * type and hands out exactly one React package and one SDK router. It registers the live video
 * service and follows the video tab's show and hide through published SDK events. A second test
 * builds the package's native modules and view managers and checks the mix-tab module's promise
 * answers.
 */
package com.dalveren.sz.luckyvideo

import com.dalveren.app.plugin.PluginManager
import com.dalveren.sdk.Sdk
import com.dalveren.sz.luckyvideo.common.rn.preload.RnPreloadManager
import com.dalveren.sz.luckyvideo.common.rn.preload.TabNativeHelper
import com.dalveren.sz.luckyvideo.common.videotab.VideoTabStatus
import com.dalveren.sz.luckyvideo.nativeplayer.PreloadCenter
import com.dalveren.sz.luckyvideo.mixtab.rn.MixTabFirstScreenModule
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.luckyvideo.liveservice.LiveVideoProvider
import com.dalveren.sz.serviceinterface.LiveVideoServiceInterface
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LuckyVideoProviderTest {

    @Test
    fun appStartRegistersTheVideoTabAndHandsItsPackageAndRouter() {
        // single() fails on zero providers or on several, so this also checks that the plugin is
        // registered once.
        val provider = PluginManager.instance.providers.filterIsInstance<LuckyVideoProvider>().single()
        assertTrue(provider.provideReactPackages().single() is LuckyVideoReactPackage)
        assertTrue(provider.provideSdkRouters("").single() is LuckyVideoSdkRouter)
        assertTrue(ServiceRouter.getService(LiveVideoServiceInterface::class.java) is LiveVideoProvider)
        // The classic preload setup: one preload center shared by the tab helper and the React preloads.
        assertSame(PreloadCenter.instance, TabNativeHelper.preloadCenter)
        assertSame(PreloadCenter.instance, RnPreloadManager.preloadCenter)

        // Publishing onVideoTabShow and onVideoTabHide, each with null data, flips
        // VideoTabStatus.current.isVisible.
        Sdk.getInstance().publish("onVideoTabShow", null)
        assertTrue(VideoTabStatus.current.isVisible)
        Sdk.getInstance().publish("onVideoTabHide", null)
        assertFalse(VideoTabStatus.current.isVisible)
    }

    @Test
    fun thePackagesMixTabModuleAnswersTheFirstScreenAndAnchorQuestionsWithoutAMixTab() {
        val provider = PluginManager.instance.providers.filterIsInstance<LuckyVideoProvider>().single()
        val reactPackage = provider.provideReactPackages().single()
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        val module = reactPackage.createNativeModules(context).filterIsInstance<MixTabFirstScreenModule>().single()
        val answers = ArrayBlockingQueue<Any>(2)
        // Resolve and reject both put their first argument into the queue, so either outcome is
        // seen. poll waits up to 30 seconds in case the answer comes from another thread; on
        // timeout it returns null and the check fails.
        fun promise() = PromiseImpl({ answers.add(it[0]) }, { answers.add(it[0]) })

        module.getFirstScreenDataSource(promise())
        assertEquals("{}", answers.poll(30, TimeUnit.SECONDS))
        module.canAnchorLiveStreaming(promise())
        // Without a mix tab, the anchor question answers false.
        assertEquals("{\"can_anchor_livestreaming\":false}", answers.poll(30, TimeUnit.SECONDS))

        // The view managers are compared by name, in the order the package creates them.
        assertEquals(listOf("SSZLVRecycleCardImageView", "SSZLVRecycleCardVideoView", "SSZLVInLSView",
            "LiveStreamRoomView", "LiveFeedContainerView", "SSZTextInput"),
            reactPackage.createViewManagers(context).map { it.name })
    }
}
