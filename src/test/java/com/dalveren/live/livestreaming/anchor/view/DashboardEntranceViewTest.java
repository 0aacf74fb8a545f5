/*
 * Checks the dashboard entrance on the streamer's page: a tap sends one open-page event with the
 * dashboard path and session 42 to LiveRouter's listeners and shows the dashboard view, and
 * navigation results decide when it closes. rnHost is added to the static LiveRouter.listeners
 * after the page is built and removed after each test, so events from one test never land in
 * another test's list. sendConfig hands a navigation result to the page and then runs the main
 * looper.
 */
package com.dalveren.live.livestreaming.anchor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.anchor.AnchorState;
import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.route.LiveRouter;
import com.dalveren.live.livewrapper.LiveWrapperConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardEntranceViewTest {
    private LiveStreamingAnchorActivity page;
    private final List<JsonObject> opened = new ArrayList<>();
    /**
     * Records only open-page events; other event types are ignored.
     */
    private final LiveRouter.RnEventListener rnHost = (type, params) -> {
        if (type == LiveRouter.EVENT_OPEN_PAGE) {
            opened.add(params);
        }
    };

    @Before
    public void openStreamerPage() {
        Application application = RuntimeEnvironment.getApplication();
        LiveWrapperConstants.application = application;
        Intent intent = new Intent(application, LiveStreamingAnchorActivity.class)
            .putExtra(LiveStreamingAnchorActivity.EXTRA_SESSION_ID, 42L);
        page = Robolectric.buildActivity(LiveStreamingAnchorActivity.class, intent).setup().visible().get();
        LiveRouter.listeners.add(rnHost);
    }

    @After
    public void removeRnHost() {
        LiveRouter.listeners.remove(rnHost);
    }

    private void sendConfig(String json) {
        // A null json is passed on as a null result, which the second test expects to leave the
        // dashboard open.
        page.onNavigationResult(0, "-1", json == null ? null
            : com.google.gson.JsonParser.parseString(json).getAsJsonObject());
        // Runs anything the page posts while handling the result before the visibility checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void entranceOpensTheSessionsDashboardOnceAndABackConfigClosesIt() {
        DashboardEntranceView entrance = page.binding.dashboardEntrance;
        assertEquals(View.VISIBLE, entrance.getVisibility());
        assertEquals(View.GONE, page.binding.dashboardView.getVisibility());

        entrance.performClick();
        // Exactly one event, whose params carry the session id given in the intent extra.
        assertEquals(1, opened.size());
        assertEquals(LiveRouter.DASHBOARD_PATH, opened.get(0).get("path").getAsString());
        assertEquals(42L, opened.get(0).getAsJsonObject("params").get("session_id").getAsLong());
        assertEquals(View.VISIBLE, page.binding.dashboardView.getVisibility());

        // Open already: a second tap opens nothing more.
        entrance.performClick();
        assertEquals(1, opened.size());

        // A "back" of false closes it too; then a tap opens it again.
        sendConfig("{\"back\":false}");
        assertEquals(View.GONE, page.binding.dashboardView.getVisibility());
        entrance.performClick();
        assertEquals(2, opened.size());
    }

    @Test
    public void configsWithoutBackKeepTheDashboardOpen() {
        page.binding.dashboardEntrance.performClick();
        // Null, empty and unrelated results all lack a back key; none of them may close the
        // dashboard.
        sendConfig(null);
        sendConfig("{}");
        sendConfig("{\"result\":1}");
        assertEquals(View.VISIBLE, page.binding.dashboardView.getVisibility());
    }

    @Test
    public void withoutTheSessionStateNothingOpensAndALaterTapStillCan() {
        AnchorState state = page.anchorController.anchorState;
        // With the controller's state removed the tap must neither open the page nor mark the
        // dashboard as open, as the tap after restoring the state proves by sending the first
        // event.
        page.anchorController.anchorState = null;
        page.binding.dashboardEntrance.performClick();
        assertTrue(opened.isEmpty());
        assertEquals(View.GONE, page.binding.dashboardView.getVisibility());

        page.anchorController.anchorState = state;
        page.binding.dashboardEntrance.performClick();
        assertEquals(1, opened.size());
    }
}
