/*
 * Robolectric tests of four bridge modules with a resumed ReactPage. GADataBridge talks to a
 * MockWebServer whose URL is passed through the app.api.base_url system property. GADataPoint
 * sends events the host records, GAShare starts share intents, and CommonErrorHandler opens an
 * activity, shows a dialog and finishes the page. call() and Answer yield the resolved value or
 * "reject:" plus the message.
 */
package com.dalveren.addon;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dalveren.addon.commonerrorhandler.bridge.react.RNCommonErrorHandlerModule;
import com.dalveren.addon.commonerrorhandler.impl.ui.network.NetworkTroubleShootingActivity;
import com.dalveren.addon.databridge.bridge.react.RNDataBridgeModule;
import com.dalveren.addon.datapoint.bridge.rn.RNDataPointModule;
import com.dalveren.addon.share.bridge.react.RNShareModule;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AddonBridgeModulesTest {
    private final ReactHost host = new ReactHost();
    private final MockWebServer server = new MockWebServer();
    private ReactPage page;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("app.api.base_url", server.url("/").toString());
        page = Robolectric.buildActivity(ReactPage.class).setup().get();
        host.context.onHostResume(page);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("app.api.base_url");
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dataBridgeAsksTheServerAndTransformsTextAndRejectsFailures() throws Exception {
        RNDataBridgeModule bridge = host.nativeModule("GADataBridge");
        server.enqueue(new MockResponse().setBody("{\"items\":[1,2]}"));
        // The response body comes back as the raw JSON text, without being re-encoded.
        assertEquals("{\"items\":[1,2]}", call(a -> bridge.get("{\"path\":\"api/items\",\"params\":{\"limit\":2}}", a)));
        // params become the query string: path api/items with limit 2 gives /api/items?limit=2.
        assertEquals("/api/items?limit=2", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setResponseCode(500));
        // post sends params as a JSON body instead of a query string, and a 500 status rejects
        // with "Server Error".
        assertEquals("reject:Server Error", call(a -> bridge.post("{\"path\":\"api/cart\",\"params\":{\"id\":7}}", a)));
        RecordedRequest posted = server.takeRequest();
        assertEquals("POST", posted.getMethod());
        assertEquals("{\"id\":7}", posted.getBody().readUtf8());

        assertEquals("reject:No path", call(a -> bridge.get("{}", a)));
        // The result is a JSON-encoded string, hence the quotes; an unknown type is named in its
        // rejection.
        assertEquals("\"ABC\"", call(a -> bridge.transformText("{\"text\":\"abc\",\"type\":\"upper\"}", a)));
        assertEquals("reject:Unknown transform: rot", call(a -> bridge.transformText("{\"text\":\"abc\",\"type\":\"rot\"}", a)));
    }

    @Test
    public void dataPointSendsEachKindToThePageOnlyForItsOwnTag() {
        RNDataPointModule dataPoint = host.nativeModule("GADataPoint");
        // TAG + 1 is not the resumed page's tag, so no event is sent.
        dataPoint.startDataCollection(ReactPage.TAG + 1, "{\"contentTypes\":[\"device\"]}");
        assertTrue(host.events.isEmpty());

        dataPoint.startDataCollection(ReactPage.TAG, "{\"contentTypes\":[\"screen\",\"sms\"]}");
        // Each content type sends one event in request order, recorded as name:payload. screen
        // succeeds with code 0 and a width, while sms fails with code 1 and a message.
        assertEquals(2, host.events.size());
        assertTrue(host.events.get(0), host.events.get(0).matches(
                "COLLECT_DATA_EVENT:\\{\"contentType\":\"screen\",\"code\":0,\"data\":\\{\"width\":\\d+.*"));
        assertEquals("COLLECT_DATA_EVENT:{\"contentType\":\"sms\",\"code\":1,"
                + "\"message\":\"Unsupported content type: sms\"}", host.events.get(1));
    }

    @Test
    public void shareSendsATextToAnAppOrThroughTheShareSheetAndRefusesOtherPages() {
        RNShareModule share = host.nativeModule("GAShare");
        ReactHost.Answer toApp = new ReactHost.Answer();
        // With a packageName the text intent targets that app directly; the started intent carries
        // the package and EXTRA_TEXT, and status 1 is answered.
        share.shareData(ReactPage.TAG, "{\"packageName\":\"com.example.chat\",\"text\":\"Look\"}", toApp);
        idle();
        assertEquals("{\"status\":1,\"message\":\"Success.\"}", toApp.get());
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals("com.example.chat", sent.getPackage());
        assertEquals("Look", sent.getStringExtra(Intent.EXTRA_TEXT));

        ReactHost.Answer sheet = new ReactHost.Answer();
        // Without a package the text intent is wrapped in ACTION_CHOOSER, with the inner intent
        // under EXTRA_INTENT.
        share.showSystemShareSheet(ReactPage.TAG, "{\"text\":\"Look again\"}", sheet);
        idle();
        assertEquals("{\"status\":1,\"message\":\"Success.\"}", sheet.get());
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Look again", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        ReactHost.Answer otherPage = new ReactHost.Answer();
        share.shareData(ReactPage.TAG + 1, "{\"packageName\":\"com.example.chat\",\"text\":\"Look\"}", otherPage);
        idle();
        // A wrong tag answers status 0 rather than a rejection.
        assertEquals("{\"status\":0}", otherPage.get());
    }

    @Test
    public void commonErrorHandlerOpensTroubleshootingAnswersItsDialogAndGoesBack() {
        RNCommonErrorHandlerModule errors = host.nativeModule("CommonErrorHandler");
        // Only the started troubleshooting activity is checked here, not the answer.
        errors.showNetworkTroubleshootingPage("{}", new ReactHost.Answer());
        idle();
        assertEquals(NetworkTroubleShootingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        ReactHost.Answer dialogAnswer = new ReactHost.Answer();
        // Dialog type 8 shows the no-network string, and its positive button answers action 1.
        errors.showDialog("{\"type\":8}", dialogAnswer);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(page.getString(com.dalveren.br.R.string.network_troubleshooting_no_network),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("{\"action\":1}", dialogAnswer.get());

        errors.goBackToPreviousPage("{\"id\":\"cart\"}", new ReactHost.Answer());
        idle();
        // goBackToPreviousPage finishes the resumed page; a dialog requested after that is
        // rejected as "Activity is finishing".
        assertTrue(page.isFinishing());
        ReactHost.Answer closing = new ReactHost.Answer();
        errors.showDialog("{\"type\":8}", closing);
        idle();
        assertEquals("reject:Activity is finishing", closing.get());
    }
}
