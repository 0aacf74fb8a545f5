/*
 * Tests the check-in home screen widget against a MockWebServer set through the app.api.base_url
 * property. Creating a widget makes two requests to the widget check-in endpoint, so each test
 * queues two answers first. The widget's status text follows the server's answer, a failed
 * request, or a logout published on the Sdk. The React module reports whether a widget is
 * installed and can ask for fresh widget data. awaitStatus polls the drawn text, since updates
 * arrive from background work.
 */
package com.dalveren.addon.widgetcheckin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalveren.addon.widgetcheckin.bridge.react.RNWidgetCheckInModule;
import com.dalveren.app.react.ReactHost;
import com.dalveren.br.R;
import com.dalveren.sdk.Sdk;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class CheckInAppWidgetTest {
    private final ReactHost host = new ReactHost();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("app.api.base_url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("app.api.base_url");
        server.shutdown();
    }

    @Test
    public void addedWidgetRequestsOnEnableAndRefreshAndShowsTheServersCheckIn() throws Exception {
        // The React host makes the check-in add-on, which gives the widget its context.
        host.nativeModule("GAWidgetCheckIn");
        // Two answers are queued because creating the widget leads to one request when it is
        // enabled and one when it is refreshed.
        server.enqueue(new MockResponse().setBody("{\"checked_in\":false,\"coins\":5}"));
        server.enqueue(new MockResponse().setBody("{\"checked_in\":false,\"coins\":5}"));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget installs a widget of this provider with the given layout and returns the id
        // that getViewFor uses below.
        int id = widgets.createWidget(CheckInAppWidget.class, R.layout.widget_check_in);

        assertEquals("Check in now for +5 coins", awaitStatus(widgets, id, "Check in now for +5 coins"));
        // Both requests ask the widget endpoint for type=checkIn.
        assertEquals("/api/v4/checkin/widget?type=checkIn", server.takeRequest(30, TimeUnit.SECONDS).getPath());
        assertEquals("/api/v4/checkin/widget?type=checkIn", server.takeRequest(30, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void moduleTellsWhetherTheWidgetIsInstalledAndALogoutRedrawsIt() throws Exception {
        RNWidgetCheckInModule module = host.nativeModule("GAWidgetCheckIn");
        // Before any widget exists, the module reports it as not installed.
        assertEquals("{\"error\":0,\"data\":{\"isWidgetInstalled\":false}}",
                ReactHost.call(a -> module.isCheckInWidgetInstalled(a)));
        // Tag 1 matches no page in front, so opening the system widget page is refused.
        assertEquals("{\"error\":1,\"errorMessage\":\"reactTag does not match\"}",
                ReactHost.call(a -> module.openSystemWidgetPage(1, a)));
        server.enqueue(new MockResponse().setBody("{\"checked_in\":true,\"coins\":3}"));
        server.enqueue(new MockResponse().setBody("{\"checked_in\":true,\"coins\":3}"));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(CheckInAppWidget.class, R.layout.widget_check_in);
        // checked_in true with 3 coins gives the already-checked-in text.
        assertEquals("Checked in today: +3 coins", awaitStatus(widgets, id, "Checked in today: +3 coins"));
        assertEquals("{\"error\":0,\"data\":{\"isWidgetInstalled\":true}}",
                ReactHost.call(a -> module.isCheckInWidgetInstalled(a)));

        JsonObject loggedOut = new JsonObject();
        loggedOut.addProperty("isLoggedIn", false);
        Sdk.getInstance().publish("notifyLoginStatus", loggedOut);
        // Publishing notifyLoginStatus with isLoggedIn false redraws the existing widget with the
        // login prompt.
        assertEquals("Log in to check in", awaitStatus(widgets, id, "Log in to check in"));
    }

    @Test
    public void failedAnswerSaysTheCheckInCouldNotLoadUntilThePageUpdatesTheWidget() throws Exception {
        RNWidgetCheckInModule module = host.nativeModule("GAWidgetCheckIn");
        // Both requests fail with 500, so neither the enable nor the refresh gets data.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(CheckInAppWidget.class, R.layout.widget_check_in);
        assertEquals("Check-in could not be loaded", awaitStatus(widgets, id, "Check-in could not be loaded"));
        // Taking both recorded requests off the server leaves only the next answer for the update
        // below.
        server.takeRequest(30, TimeUnit.SECONDS);
        server.takeRequest(30, TimeUnit.SECONDS);

        server.enqueue(new MockResponse().setBody("{\"checked_in\":false,\"coins\":7}"));
        ReactHost.Answer answer = new ReactHost.Answer();
        // The page asks for fresh check-in data of type checkIn; the answer is read only after the
        // widget shows the new coins.
        module.updateCheckInWidgetData("{\"type\":\"checkIn\"}", answer);
        assertEquals("Check in now for +7 coins", awaitStatus(widgets, id, "Check in now for +7 coins"));
        assertEquals("{\"error\":0}", answer.get());
    }

    /**
     * Polls for up to 30 seconds, idling the main looper each pass so posted widget updates are
     * applied. Returns the last text seen, so on timeout the caller's assertEquals shows the
     * actual text.
     */
    private static String awaitStatus(ShadowAppWidgetManager widgets, int id, String expected) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        String text;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            text = ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_check_in_status)).getText().toString();
            if (text.equals(expected)) break;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return text;
    }
}
