/*
 * Robolectric tests open the moderator settings dialog from the anchor page's bottom bar and check
 * how it lists the moderators a mocked server returns. setUp builds and shows
 * LiveStreamingAnchorActivity for session 42, and only after that starts the server and sets the
 * property. tearDown clears the property, takes the page through pause, stop and destroy, and
 * resets the static hasShown flag, which stays true while the dialog is open. The dispatcher
 * answers only the exact path "/live/moderator/setting".
 */
package com.dalveren.live.livestreaming.feature.moderator.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureItem;
import com.dalveren.live.livestreaming.feature.bottomview.BottomItemTracker;
import com.dalveren.live.livestreaming.feature.moderator.dialog.view.CommonTitleLayout;
import com.dalveren.live.livewrapper.LiveWrapperConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ModeratorSettingDialogTest {
    /**
     * The fragment tag under which the dialog is looked up in the page's fragment manager.
     */
    private static final String TAG = "anchor_moderator_setting";

    private final MockWebServer server = new MockWebServer();
    private ActivityController<LiveStreamingAnchorActivity> pageController;
    private LiveStreamingAnchorActivity page;

    @Before
    public void setUp() throws Exception {
        // hasShown is static, so it is reset before each test so that a flag left by an earlier
        // test cannot change what opening does.
        ModeratorSettingDialog.hasShown = false;
        Application application = RuntimeEnvironment.getApplication();
        LiveWrapperConstants.application = application;
        Intent intent = new Intent(application, LiveStreamingAnchorActivity.class)
            .putExtra(LiveStreamingAnchorActivity.EXTRA_SESSION_ID, 42L);
        pageController = Robolectric.buildActivity(LiveStreamingAnchorActivity.class, intent);
        page = pageController.setup().visible().get();
        // Idling here runs the work the page posted during start-up while no server address is set
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        // The live server is given once the page stands, so that only the dialog asks it.
        server.start();
        System.setProperty("live.server.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("live.server.url");
        // The page is torn down before the flag is reset, and the idle runs the work posted during
        // destroy, so nothing can set the flag again afterwards.
        pageController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ModeratorSettingDialog.hasShown = false;
        server.shutdown();
    }

    private void answer(final MockResponse setting) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path is compared with equals, so the same path with a query string would get
                // the 404.
                return request.getPath().equals("/live/moderator/setting") ? setting : new MockResponse().setResponseCode(404);
            }
        });
    }

    /** Idles the main thread until the condition holds (at most 10 s). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the moderator settings did not show it");
    }

    private ModeratorSettingDialog openFromTheBar() {
        BottomItemTracker.handleClick(page.binding.bottomView, BottomFeatureItem.MODERATOR);
        // The idle lets the fragment transaction commit; without it findFragmentByTag would return
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return (ModeratorSettingDialog) page.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    @Test
    public void theBarOpensTheModeratorSettingsWithTheStreamersModeratorsOnceAtATime() throws Exception {
        answer(new MockResponse().setBody("{\"err_code\":0,\"data\":{\"moderators\":[{\"uid\":5,\"nickname\":\"Bo\"},"
            + "{\"uid\":6,\"nickname\":\"Cy\"}]}}"));
        ModeratorSettingDialog dialog = openFromTheBar();
        // Each moderator in the answer becomes one TextView row, in the order given: uid 5 "Bo"
        // first, then uid 6 "Cy".
        await(() -> dialog.moderatorList.getChildCount() == 2);
        assertEquals("Bo", ((TextView) dialog.moderatorList.getChildAt(0)).getText().toString());
        assertEquals("Cy", ((TextView) dialog.moderatorList.getChildAt(1)).getText().toString());
        CommonTitleLayout title = dialog.getView().findViewById(R.id.moderator_title);
        assertEquals("Moderators", title.binding.tvTitle.getText().toString());

        // The flag stays true while the dialog is open.
        assertTrue(ModeratorSettingDialog.hasShown);

        // The title's back button dismisses the dialog, which removes the fragment and clears the
        // flag.
        title.binding.ivBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag(TAG));
        assertFalse(ModeratorSettingDialog.hasShown);
    }

    @Test
    public void anAnswerWhoseMessageIsNullStillListsTheModerators() throws Exception {
        // An explicit null err_msg must not stop the moderators from being listed.
        answer(new MockResponse().setBody("{\"err_code\":0,\"err_msg\":null,\"data\":{\"moderators\":[{\"uid\":5,\"nickname\":\"Bo\"}]}}"));
        ModeratorSettingDialog dialog = openFromTheBar();
        await(() -> dialog.moderatorList.getChildCount() == 1);
    }

    @Test
    public void aFailedLoadSaysSoAndListsNoModerators() throws Exception {
        answer(new MockResponse().setResponseCode(500));
        ModeratorSettingDialog dialog = openFromTheBar();
        // The expected message is read from the page's resources, so the check follows whatever
        // the string resource holds.
        String failed = page.getString(R.string.live_streaming_host_cic_preview_exception1);
        await(() -> failed.equals(dialog.stateView.getText().toString()));
        // The failed load leaves no rows in the list.
        assertEquals(0, dialog.moderatorList.getChildCount());
    }
}
