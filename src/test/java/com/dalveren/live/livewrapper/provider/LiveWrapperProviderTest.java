/*
 * Exercises LiveWrapperProvider as the plugin manager has registered it: the services it puts into
 * the service router, the native modules and view managers of its LiveReactPackage, the
 * post-launch experiment fetch and live-tab preload, background-time recording, and the web bridge
 * packages it gives a page host. setUp finds that provider and its live package, and a
 * MockWebServer receives the requests sent to the event-report and live-server addresses, which
 * tests set through system properties. tearDown clears those properties and stops the server, so
 * no later test sends to a closed address.
 */
package com.dalveren.live.livewrapper.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.dalveren.app.plugin.PluginManager;
import com.dalveren.app.ui.base.AppProcessLifecycleObserver;
import com.dalveren.base.BaseAppProvider;
import com.dalveren.base.web.WebBridgePackageProvider;
import com.dalveren.live.livewrapper.bridge.web.LiveWebBridgeModule;
import com.dalveren.live.livewrapper.bridge.web.LiveWebUtilModule;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.livewrapper.abtest.LiveAbTestHelper;
import com.dalveren.live.livewrapper.network.preload.PreloadManager;
import com.dalveren.live.livewrapper.rn.LiveReactPackage;
import com.dalveren.live.livewrapper.rn.livevideo.LiveVideoView;
import com.dalveren.live.livewrapper.rn.livevideo.LiveVideoViewManager;
import com.dalveren.live.livewrapper.rn.widget.SZReactPickerManager;
import com.dalveren.live.livewrapper.servicerouter.LiveVideoServiceRouter;
import com.dalveren.live.livewrapper.sztrackingkit.proto.Event;
import com.dalveren.live.livewrapper.sztrackingkit.rn.SSZLiveStreamingRNTrackingEventModule;
import com.dalveren.live.rn.livevideo.RnLiveVideo;
import com.dalveren.live.rn.provider.RNLivePlayerService;
import com.dalveren.livetechtrackreport.EventReporter;
import com.dalveren.sz.serviceinterface.LiveCommonService;
import com.dalveren.sz.serviceinterface.LiveTabService;
import com.dalveren.sz.szwidget.picker.SZWheelPicker;
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule;
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LiveWrapperProviderTest {

    /**
     * One server per test instance, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private ReactApplicationContext reactContext;
    private LiveWrapperProvider provider;
    private LiveReactPackage livePackage;

    @Before
    public void setUp() throws Exception {
        server.start();
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Every registered provider is scanned; if more than one were a LiveWrapperProvider, the
        // last match would be kept.
        for (BaseAppProvider candidate : PluginManager.getInstance().getProviders()) {
            if (candidate instanceof LiveWrapperProvider) provider = (LiveWrapperProvider) candidate;
        }
        assertNotNull(provider);
        // The live package comes from the provider's own React packages, so the tests see the same
        // modules and view managers that React Native would be given.
        for (ReactPackage reactPackage : provider.provideReactPackages()) {
            if (reactPackage instanceof LiveReactPackage) livePackage = (LiveReactPackage) reactPackage;
        }
        assertNotNull(livePackage);
    }

    @After
    public void tearDown() throws Exception {
        // Both properties are cleared even when a test never set them, so each test starts with no
        // address configured.
        System.clearProperty(EventReporter.REPORT_URL_SETTING);
        System.clearProperty(LiveWrapperConstants.SERVER_URL_SETTING);
        server.shutdown();
    }

    @Test
    public void startRegistersTheLiveServicesAndTheRnTrackingModuleReportsEventsWithTheirHeader() throws Exception {
        // No start call is made in this test, so these services must already be in the router from
        // the provider's start during app setup.
        assertNotNull(ServiceRouter.getService(LiveTabService.class));
        assertNotNull(ServiceRouter.getService(LiveCommonService.class));
        // The video service is not merely present but is the RN player service.
        assertTrue(ServiceRouter.getService(LiveVideoServiceRouter.class) instanceof RNLivePlayerService);
        // The report address is the server's root; the path checked below is added by the
        // reporter.
        System.setProperty(EventReporter.REPORT_URL_SETTING, server.url("/").toString());

        SSZLiveStreamingRNTrackingEventModule module = null;
        for (NativeModule candidate : livePackage.createNativeModules(reactContext)) {
            // The module is found by its React module name, then cast to its class.
            if (candidate.getName().equals("SSZLiveStreamingRNTrackingEventModule")) {
                module = (SSZLiveStreamingRNTrackingEventModule) candidate;
            }
        }
        assertNotNull(module);
        // Both promise callbacks ignore their arguments; only what reaches the server is checked.
        PromiseImpl promise = new PromiseImpl(args -> { }, args -> { });
        // Input that is not JSON must send nothing: the one request taken below belongs to the
        // second event, and the final one-second wait shows no other follows.
        module.addTrackingEvent("not json", promise);
        module.addTrackingEvent("{\"sceneId\":3,\"eventId\":42,\"timestamp\":1700000000000,"
                + "\"jsonString\":\"{\\\"room\\\":7}\"}", promise);

        // Reporting runs asynchronously, so the request is awaited for up to 30 seconds.
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertEquals("/apmapi/v1/event", request.getPath());
        // The body is a Wire-encoded Event; the JSON fields land in its header, eventId 42 as id,
        // sceneId 3 as scene_id and the timestamp unchanged.
        Event event = new Wire().parseFrom(request.getBody().readByteArray(), Event.class);
        assertEquals(42, event.header.id.intValue());
        assertEquals(3, event.header.scene_id.intValue());
        assertEquals(1700000000000L, event.header.timestamp.longValue());
        // The inner jsonString is unescaped once and carried as the raw UTF-8 body, with
        // body_format 1.
        assertEquals(1, event.body_format.intValue());
        assertEquals("{\"room\":7}", event.body.string(StandardCharsets.UTF_8));
        // Null means no second request arrived within one second.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
    }

    @Test
    public void liveVideoViewPlaysThroughTheRegisteredLivePlayerAndStopsWithItsHost() {
        // The React application context serves as both base and application context of the themed
        // context.
        ThemedReactContext themed = new ThemedReactContext(reactContext, reactContext);
        LiveVideoViewManager videoManager = null;
        for (ViewManager<?, ?> manager : livePackage.createViewManagers(reactContext)) {
            if (manager instanceof LiveVideoViewManager) videoManager = (LiveVideoViewManager) manager;
        }
        assertNotNull(videoManager);
        LiveVideoView view = videoManager.createViewInstance(themed);
        // The manager hands out RnLiveVideo, the concrete view whose isPlaying the test reads.
        assertTrue(view instanceof RnLiveVideo);
        RnLiveVideo video = (RnLiveVideo) view;

        // Command 0 with no source set leaves the view stopped; after setSource the same command
        // starts playback.
        videoManager.receiveCommand(view, 0, JavaOnlyArray.of());
        assertFalse(video.isPlaying());
        videoManager.setSource(view, "rtmp://live.example/room/7");
        videoManager.receiveCommand(view, 0, JavaOnlyArray.of());
        assertTrue(video.isPlaying());
        // Host pause stops playback and host resume restarts it, the calls an activity lifecycle
        // would make.
        video.onHostPause();
        assertFalse(video.isPlaying());
        video.onHostResume();
        assertTrue(video.isPlaying());
        // With reusePlayer true, dropping the view leaves playback running.
        video.reusePlayer = true;
        videoManager.onDropViewInstance(view);
        assertTrue(video.isPlaying());
        video.reusePlayer = false;
        // With reuse off again, command 3 stops playback.
        videoManager.receiveCommand(view, 3, JavaOnlyArray.of());
        assertFalse(video.isPlaying());
    }

    @Test
    public void wheelPickerShowsHalfTheRowsOnEachSideAndTakesItsItems() {
        SZReactPickerManager pickerManager = null;
        for (ViewManager<?, ?> manager : livePackage.createViewManagers(reactContext)) {
            if (manager instanceof SZReactPickerManager) pickerManager = (SZReactPickerManager) manager;
        }
        assertNotNull(pickerManager);
        // The picker is created through the manager, as React Native would create it.
        SZWheelPicker picker = pickerManager.createViewInstance(new ThemedReactContext(reactContext, reactContext));
        pickerManager.setItems(picker, JavaOnlyArray.of("1 min", "5 min", "10 min"));
        pickerManager.setSelectedIndex(picker, 2);
        assertEquals(List.of("1 min", "5 min", "10 min"), picker.getDataList());
        assertEquals(2, picker.getCurrentPosition());
        // An index past the three items is ignored and the earlier selection, 2, stays.
        pickerManager.setSelectedIndex(picker, 9);
        assertEquals(2, picker.getCurrentPosition());
        // Null items empty the list and reset the position to 0.
        pickerManager.setItems(picker, null);
        assertTrue(picker.getDataList().isEmpty());
        assertEquals(0, picker.getCurrentPosition());
    }

    @Test
    public void postLaunchFetchesTheExperimentsAndPreloadsTheLiveTabWhenTheyAskForIt() throws Exception {
        System.setProperty(LiveWrapperConstants.SERVER_URL_SETTING, server.url("/").toString());
        // Responses are served in order: first the experiment answer, then the preload play list.
        server.enqueue(new MockResponse().setBody("{\"live_tab_preload\":\"1\"}"));
        server.enqueue(new MockResponse().setBody("{\"has_more\":true,\"next_offset\":20,\"ctx_id\":\"c1\","
                + "\"list\":[{\"item_type\":1,\"item_id\":\"s9\"}]}"));
        // The static flag survives between tests, so it is cleared to let onPostLaunchTask start
        // the experiment fetch again.
        LiveAbTestHelper.fetchStarted = false;

        provider.onPostLaunchTask();
        assertEquals("/live/abtest", server.takeRequest(30, TimeUnit.SECONDS).getPath());
        // Polls at least 10 s in 20 ms steps, idling the main looper each round so callbacks
        // posted there can run.
        for (int i = 0; i < 500 && !LiveAbTestHelper.isPreloadEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(LiveAbTestHelper.isPreloadEnabled());

        // With the fetch marked as started and preload now enabled, the second call skips the
        // experiment and sends the preload request.
        LiveAbTestHelper.fetchStarted = true;
        provider.onPostLaunchTask();
        assertEquals("/live/preload", server.takeRequest(30, TimeUnit.SECONDS).getPath());
        // Polls without idling the looper, at least 4 s, until the play list is stored.
        for (int i = 0; i < 200 && PreloadManager.getPlayList() == null; i++) Thread.sleep(20);
        // The stored list is parsed from the second response: item id s9 and ctx_id c1.
        assertEquals("s9", PreloadManager.getPlayList().getList().get(0).getItemId());
        assertEquals("c1", PreloadManager.getPlayList().getCtx_id());
    }

    @Test
    public void goingToTheBackgroundRecordsTheTimeOnlyAfterTheLiveTabWasEntered() {
        LiveWrapperConstants.TimeRecorder recorder = LiveWrapperConstants.getSession().getTimeRecorder();
        // -1 marks both times as unset.
        recorder.getEnterTime().set(-1L);
        recorder.getBackgroundTime().set(-1L);
        // Stopping the app process before the live tab was entered leaves the background time
        // unset.
        AppProcessLifecycleObserver.INSTANCE.onStop(ProcessLifecycleOwner.get());
        assertEquals(-1L, recorder.getBackgroundTime().get());

        // Once an enter time from the elapsed-realtime clock is set, the same stop records a
        // background time.
        recorder.getEnterTime().set(SystemClock.elapsedRealtime());
        AppProcessLifecycleObserver.INSTANCE.onStop(ProcessLifecycleOwner.get());
        assertTrue(recorder.getBackgroundTime().get() >= 0L);
    }

    @Test
    public void theWebPageHostGetsTheLiveBridgeModulesBoundToItsActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast requires the provider to also act as a web bridge package provider; it supplies
        // exactly one package for this activity.
        List<WebBridgePackage> packages = ((WebBridgePackageProvider) provider).provideWebBridgePackages(activity);
        assertEquals(1, packages.size());
        List<WebBridgeModule<?, ?>> modules = packages.get(0).getModules();
        // Module order is fixed: the bridge module comes before the util module.
        assertEquals("liveBridge", modules.get(0).getModuleName());
        assertEquals("liveUtil", modules.get(1).getModuleName());
        // Each module holds the activity the packages were requested for.
        assertEquals(activity, ((LiveWebBridgeModule) modules.get(0)).getActivity());
        assertEquals(activity, ((LiveWebUtilModule) modules.get(1)).getActivity());
    }
}
