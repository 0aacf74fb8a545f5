/*
 * Robolectric tests open the audience room for session 42 against a MockWebServer and check its
 * voucher card. The card loads the shown voucher, claims it on a tap, offers a retry after a
 * failed fetch, and gives the claim button back after a refused claim. The dispatcher from answer
 * counts voucher fetches so that the first N fail with a 500, and it records each claim in claims.
 * VoucherManager.INSTANCE is a shared singleton and is cleared before and after every test, so a
 * claim made in one test cannot show up in another.
 */
package com.dalveren.live.livestreaming.audience.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.activity.LiveStreamingAudienceActivity;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.feature.voucher.manager.VoucherManager;
import com.dalveren.live.livestreaming.feature.voucher.view.VoucherLandClaimButton;
import com.dalveren.live.livestreaming.feature.voucher.view.VoucherPanelMaskLayer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AudienceVoucherViewsTest {
    private static final String LIVE_SESSION = "{\"err_code\":0,\"data\":{\"session_id\":42,\"title\":\"Spring sale\","
        + "\"streamer_id\":7,\"shop_id\":9,\"nickname\":\"Ana\",\"status\":1,\"play_url\":\"http://127.0.0.1/live/42.flv\"}}";
    /**
     * Promotion 501 with code LIVE10 is what the claim body and isClaimed are later checked
     * against.
     */
    private static final String SHOWN_VOUCHER = "{\"err_code\":0,\"data\":{\"promotion_id\":501,\"voucher_code\":\"LIVE10\","
        + "\"shop_id\":9}}";

    private final MockWebServer server = new MockWebServer();
    private final List<ActivityController<?>> rooms = new ArrayList<>();
    /** The claims the server got, as "METHOD path body". */
    private final List<String> claims = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("live.server.url", server.url("/").toString());
        VoucherManager.INSTANCE.clear();
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> room) {
        rooms.add(room);
        return room;
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> room : rooms) {
            try {
                room.pause();
            } catch (RuntimeException alreadyPaused) {
            }
        }
        System.clearProperty("live.server.url");
        VoucherManager.INSTANCE.clear();
        server.shutdown();
    }

    /** The live server: the session, the shown voucher (the first fetches refused as many times as given), the claim. */
    private void answer(final int refusedFetches, final String claimAnswer) {
        // A fresh counter for each answer call, so the refused fetches are counted per test.
        final AtomicInteger fetches = new AtomicInteger();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/live/session")) {
                    return new MockResponse().setBody(LIVE_SESSION);
                }
                if (path.startsWith("/live/voucher/claim")) {
                    // The body is read here once, since reading consumes the request's buffer.
                    claims.add(request.getMethod() + " " + path + " " + request.getBody().readUtf8());
                    return new MockResponse().setBody(claimAnswer);
                }
                if (path.startsWith("/live/voucher?session_id=42")) {
                    // Worked case with refusedFetches 1: the first fetch raises the count to 1,
                    // which is <= 1, and gets a 500; the retry raises it to 2 and gets
                    // SHOWN_VOUCHER.
                    return fetches.incrementAndGet() <= refusedFetches
                        ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(SHOWN_VOUCHER);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    private LiveStreamingAudienceActivity openRoom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamingAudienceActivity.class)
            .putExtra(AudienceBaseActivity.EXTRA_PARAMS, new Gson().toJson(new AudiencePageParams(42, "", "", "live_tab")));
        return track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, intent)).setup().get();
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
        throw new AssertionError("the room's voucher card did not show it");
    }

    private static View pageView(LiveStreamingAudienceActivity room, int id) {
        AudienceLiveFragment page = (AudienceLiveFragment) room.getCurrentFragment();
        return page != null && page.getView() != null ? page.getView().findViewById(id) : null;
    }

    private static String voucherCode(LiveStreamingAudienceActivity room) {
        TextView code = (TextView) pageView(room, R.id.tv_live_voucher_code);
        // Returns "" while the view is absent, so the await conditions can compare strings without
        // a null check.
        return code != null ? code.getText().toString() : "";
    }

    @Test
    public void theRoomShowsTheStreamersVoucherAndClaimsItOnATap() throws Exception {
        // err_code 0 makes the claim succeed.
        answer(0, "{\"err_code\":0}");
        LiveStreamingAudienceActivity room = openRoom();
        await(() -> "LIVE10".equals(voucherCode(room)));
        // Once the voucher has loaded, the card shows and the mask stays hidden.
        assertEquals(View.VISIBLE, pageView(room, R.id.live_voucher_card).getVisibility());
        assertEquals(View.GONE, pageView(room, R.id.live_voucher_mask).getVisibility());
        VoucherLandClaimButton button = (VoucherLandClaimButton) pageView(room, R.id.live_voucher_claim_btn);
        assertEquals(View.VISIBLE, button.claimText.getVisibility());
        assertEquals("Claim", button.claimText.getText().toString());

        button.claimText.performClick();
        // The spinner is checked straight after the tap, before any idling, so it must appear
        // synchronously.
        assertEquals(View.VISIBLE, button.loadingProgress.getVisibility());
        await(() -> button.useText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, button.claimText.getVisibility());
        // Exactly one claim reaches the server for one tap.
        assertEquals(1, claims.size());
        String claim = claims.get(0);
        assertTrue(claim, claim.startsWith("POST /live/voucher/claim "));
        // The claim body is JSON that carries the session, the promotion and the code taken from
        // LIVE10's fetch.
        assertTrue(claim, claim.contains("\"session_id\":42") && claim.contains("\"promotion_id\":501")
            && claim.contains("\"voucher_code\":\"LIVE10\""));
        assertTrue(VoucherManager.INSTANCE.isClaimed(501));
    }

    @Test
    public void aFailedFetchOffersARetryAndARefusedClaimGivesTheClaimButtonBack() throws Exception {
        // The first voucher fetch fails and every claim comes back with a nonzero err_code.
        answer(1, "{\"err_code\":4,\"err_msg\":\"no quota\"}");
        LiveStreamingAudienceActivity room = openRoom();
        VoucherPanelMaskLayer mask = (VoucherPanelMaskLayer) pageView(room, R.id.live_voucher_mask);
        // After the failed fetch, the mask offers a retry while the card itself stays visible.
        await(() -> mask.retryView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pageView(room, R.id.live_voucher_card).getVisibility());

        // The retry triggers a second fetch, which the counter lets succeed, and the mask is then
        // hidden.
        mask.retryText.performClick();
        await(() -> "LIVE10".equals(voucherCode(room)));
        assertEquals(View.GONE, mask.getVisibility());

        VoucherLandClaimButton button = (VoucherLandClaimButton) pageView(room, R.id.live_voucher_claim_btn);
        button.claimText.performClick();
        // The claim text hides at once on the tap, while the request is still pending.
        assertEquals(View.GONE, button.claimText.getVisibility());
        // Waiting for both the recorded claim and the returned claim text ensures the refusal has
        // been handled before the state checks below.
        await(() -> claims.size() == 1 && button.claimText.getVisibility() == View.VISIBLE);
        assertTrue(button.claimText.isEnabled());
        assertEquals(View.GONE, button.useText.getVisibility());
        // A refused claim leaves the button enabled, shows no "use" label and records nothing in
        // the manager.
        assertFalse(VoucherManager.INSTANCE.isClaimed(501));
    }
}
