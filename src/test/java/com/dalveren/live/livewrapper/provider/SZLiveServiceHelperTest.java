/*
 * Tests SZLiveServiceHelper's one-time pre-request of the live tab's play list and cover at app
 * start: when it is sent or skipped, how success and failure reach waiting ChooseCoverArtCallback
 * listeners, how the cover bitmap is handed out, and how a home activity restored from saved state
 * is handled. The helper keeps its state in static fields, so resetHelper returns them to defaults
 * before and after each test, and the server address is supplied through a system property.
 * Answers arrive on other threads or through the main looper, hence the synchronized answer list
 * and the await helper that idles the looper while polling.
 */
package com.dalveren.live.livewrapper.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalveren.app.plugin.PluginManager;
import com.dalveren.base.BaseAppProvider;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.livewrapper.network.PreRequestBodyModel;
import com.dalveren.live.livewrapper.network.preload.ChooseCoverArtCallback;
import com.dalveren.live.livewrapper.network.preload.PreloadState;
import com.dalveren.live.livewrapper.sztrackingkit.mvp.TrackingPresenter;
import com.dalveren.sz.serviceinterface.LaunchNoIntentReason;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SZLiveServiceHelperTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because callbacks may add from a worker thread while the test thread reads.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    private final ChooseCoverArtCallback listener = new ChooseCoverArtCallback() {
        @Override
        public void onPreRequestSuccess(String requestId, PreRequestBodyModel model, int type) {
            // The answer carries type and request id so tests can check both.
            answers.add("success " + type + " " + requestId);
        }

        @Override
        public void onPreRequestFailed() {
            answers.add("failed");
        }
    };
    private Application application;

    @Before
    public void setUp() throws Exception {
        resetHelper();
        application = RuntimeEnvironment.getApplication();
        // The constants' static application is set before any helper call runs.
        LiveWrapperConstants.application = application;
        server.start();
        System.setProperty(LiveWrapperConstants.SERVER_URL_SETTING, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(LiveWrapperConstants.SERVER_URL_SETTING);
        server.shutdown();
        resetHelper();
    }

    /** The helper's one-shot state back to a fresh process's. */
    private static void resetHelper() throws Exception {
        // Every static, non-final field is reset by reflection: int to 0, long to 0L, boolean to
        // false, anything else to null; REPORT_MSG_RECOVERY is kept because a test compares
        // against it.
        for (Field field : SZLiveServiceHelper.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getName().equals("REPORT_MSG_RECOVERY")) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            field.set(null, type == int.class ? (Object) 0 : type == long.class ? (Object) 0L
                : type == boolean.class ? (Object) false : null);
        }
    }

    /**
     * Polls the supplier every 20 ms for up to 30 s, idling the main looper each round; returns
     * the first non-null value or fails the test.
     */
    private <T> T await(java.util.function.Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T found = value.get();
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer in 30 s");
    }

    private static String coverData() {
        // A tiny 4 × 8 PNG, base64-encoded without line breaks, is the cover the server returns,
        // so a screen-sized bitmap below can only come from the helper's cropping.
        Bitmap cover = Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void liveModuleStartPreRequestsTheLiveTabsPlayListAndItsCover() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"err_code\":0,\"data\":{\"cover_webp\":\"" + coverData() + "\"}}"));
        LiveWrapperProvider provider = null;
        for (BaseAppProvider candidate : PluginManager.getInstance().getProviders()) {
            if (candidate instanceof LiveWrapperProvider) provider = (LiveWrapperProvider) candidate;
        }
        assertNotNull(provider);
        // The listener is registered before the request starts, so it is answered when the
        // response arrives.
        SZLiveServiceHelper.waitForPreRequestData(listener);

        // The provider's init is what sends the pre-request; the test makes no other call to start
        // it.
        provider.init(application);
        String answer = await(() -> answers.isEmpty() ? null : answers.get(0));

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // Sent as a POST to the helper's play-list path.
        assertEquals(PreRequestHelper.PLAYLIST_PATH, request.getPath());
        String deviceId = LiveWrapperConstants.getDeviceId();
        // The request id is the device id followed by a dash, and the same id returns in the
        // answer together with type 1.
        assertTrue(request.getBody().readUtf8().contains("\"request_id\":\"" + deviceId + "-"));
        assertTrue(answer, answer.startsWith("success 1 " + deviceId + "-"));
        assertTrue(SZLiveServiceHelper.startPreRequest);
        assertTrue(SZLiveServiceHelper.preRequestDataValid);

        // The cover is decoded off the main thread, cropped to the screen, and handed out once.
        Bitmap[] cover = new Bitmap[1];
        boolean[] answered = {false};
        // One-element arrays let the lambda hand its results back to the test.
        SZLiveServiceHelper.requestCoverBitmapAsync(bitmap -> {
            cover[0] = bitmap;
            answered[0] = true;
        });
        await(() -> answered[0] ? Boolean.TRUE : null);
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // The 4 × 8 image comes back at the screen's full width and height.
        assertEquals(metrics.widthPixels, cover[0].getWidth());
        assertEquals(metrics.heightPixels, cover[0].getHeight());
    }

    @Test
    public void anErrorStatusFailsThePreRequestAndItIsNeverSentTwice() throws Exception {
        // A 500 status, and no other response is queued.
        server.enqueue(new MockResponse().setResponseCode(500));
        // The error counter is read first so the test can check that it grows by exactly one.
        int errors = LiveWrapperConstants.getWrapperConfig().getPreRequestNetworkErrors();
        SZLiveServiceHelper.waitForPreRequestData(listener);

        SZLiveServiceHelper.preBuildLiveConnection(application, null, LaunchNoIntentReason.APP_LAUNCH);
        // The failure reaches the listener once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("failed"), answers);
        // The stored error message names the status as errorCode=500.
        assertTrue(SZLiveServiceHelper.preRequestErrMsg, SZLiveServiceHelper.preRequestErrMsg.contains("errorCode=500"));
        assertEquals(errors + 1, LiveWrapperConstants.getWrapperConfig().getPreRequestNetworkErrors());

        // A second attempt after a failure sends nothing: the server has seen one request and
        // startPreRequest stays false.
        SZLiveServiceHelper.preBuildLiveConnection(application, null, LaunchNoIntentReason.APP_LAUNCH);
        assertEquals(1, server.getRequestCount());
        assertFalse(SZLiveServiceHelper.startPreRequest);
    }

    @Test
    public void aResultThatCameFirstGoesToEachLaterWaiterAndNoCoverAnswersAtOnce() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"err_code\":0,\"data\":{}}"));
        // The request starts before any listener waits.
        SZLiveServiceHelper.preBuildLiveConnection(application, null, LaunchNoIntentReason.APP_LAUNCH);

        // Two waiters registered after the start each receive the stored result, giving two
        // answers once the looper runs.
        SZLiveServiceHelper.waitForPreRequestData(listener);
        SZLiveServiceHelper.waitForPreRequestData(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertTrue(answers.get(1).startsWith("success 1 "));

        boolean[] answered = {false};
        // With an empty data object there is no cover, and the callback gets null before this call
        // returns, without any waiting.
        SZLiveServiceHelper.requestCoverBitmapAsync(bitmap -> {
            assertNull(bitmap);
            answered[0] = true;
        });
        assertTrue(answered[0]);
    }

    @Test
    public void withoutTheServerOrOnABackgroundStartNothingIsSent() {
        // A background launch reason stops the request and records why.
        SZLiveServiceHelper.preBuildLiveConnection(application, null, LaunchNoIntentReason.BACKGROUND);
        assertEquals("is not normal start process", SZLiveServiceHelper.notStartPreRequestReason);

        // Without the server address nothing is sent, even on a normal app launch.
        System.clearProperty(LiveWrapperConstants.SERVER_URL_SETTING);
        SZLiveServiceHelper.preBuildLiveConnection(application, null, LaunchNoIntentReason.APP_LAUNCH);
        assertEquals("live server url is not set", SZLiveServiceHelper.notStartPreRequestReason);
        assertFalse(SZLiveServiceHelper.startPreRequest);
        // Neither of the two calls reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void homeRestoredWithLivePagesRecoversAndDropsTheRestoredLivePages() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment luckyDraw = new Fragment();
        Fragment other = new Fragment();
        // One fragment under the live-page tag that recovery drops, and one that must survive it.
        home.getSupportFragmentManager().beginTransaction()
            .add(luckyDraw, "audience_lucky_draw_records").add(other, "other").commitNow();
        // Preload is marked as started so the test can see the recovery reset it.
        PreloadState.preloadStarted = true;
        Bundle saved = new Bundle();
        // This saved-state flag is what makes the helper treat the start as a restore with live
        // pages; a bundle without it returns false below.
        saved.putBoolean("key_live_full_screen_enable", true);

        // The restore returns true, marks the app as restarted from saved state, clears the
        // preload flag and sets the tracking report message to the recovery constant.
        assertTrue(SZLiveServiceHelper.onBeforeHomeActivityCreate(home, saved));
        assertTrue(SZLiveServiceHelper.isAppRestartWithSavedInstanceState());
        assertFalse(PreloadState.preloadStarted);
        assertEquals(SZLiveServiceHelper.REPORT_MSG_RECOVERY, TrackingPresenter.reportMsg);

        // After creation, the restored live-page fragment is removed once the looper runs, while
        // the other stays under its tag.
        SZLiveServiceHelper.onAfterHomeActivityCreate(home, saved);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(luckyDraw.isAdded());
        assertSame(other, home.getSupportFragmentManager().findFragmentByTag("other"));

        assertFalse(SZLiveServiceHelper.onBeforeHomeActivityCreate(home, new Bundle()));
    }

    @Test
    public void thePlayListRequestNamesTheAppsRegionWhateverTheDevicesLocale() throws Exception {
        okio.Buffer body = new okio.Buffer();
        // buildRequestBody is called directly with a request id, device id and type; the region
        // field must be the fixed value BR rather than one taken from the device locale.
        PreRequestHelper.buildRequestBody("r", "d", 1).writeTo(body);
        assertTrue(body.readUtf8().contains("\"region\":\"BR\""));
    }
}
