/*
 * Opens the voucher panel from the streamer page's bottom bar and checks how vouchers are listed
 * and shown, against a MockWebServer. The page is built and idled before the server starts and its
 * URL is set, so only the panel's requests reach it. answer installs a dispatcher that returns
 * LIST for the list call and the given reply for show, and queues every voucher request so tests
 * can poll them in order. One test shows a voucher and checks the request body and the row's tick;
 * the other checks that a refused show changes nothing and queues a toast.
 */
package com.dalveren.live.livestreaming.feature.voucher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.anchor.view.LivePageBottomView;
import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureItem;
import com.dalveren.live.livestreaming.feature.bottomview.BottomItemTracker;
import com.dalveren.live.livestreaming.util.ToastUtils;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class VoucherPanelDialogTest {
    /**
     * Two vouchers with ids 7 and 8; only the second carries a shop id, 9.
     */
    private static final String LIST = "{\"err_code\":0,\"data\":["
        + "{\"id\":\"7\",\"voucher\":{\"promotion_id\":501,\"voucher_code\":\"LIVE10\",\"shop_id\":0}},"
        + "{\"id\":\"8\",\"voucher\":{\"promotion_id\":502,\"voucher_code\":\"SHOP5\",\"shop_id\":9}}]}";

    private final MockWebServer server = new MockWebServer();
    /** The voucher requests the live server got (the page's tracking aside). */
    private final BlockingQueue<RecordedRequest> voucherRequests = new LinkedBlockingQueue<>();
    private ActivityController<LiveStreamingAnchorActivity> pageController;
    private LiveStreamingAnchorActivity page;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        LiveWrapperConstants.application = application;
        Intent intent = new Intent(application, LiveStreamingAnchorActivity.class)
            .putExtra(LiveStreamingAnchorActivity.EXTRA_SESSION_ID, 42L);
        pageController = Robolectric.buildActivity(LiveStreamingAnchorActivity.class, intent);
        page = pageController.setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The live server is given once the page stands, so that only the panel asks it.
        server.start();
        System.setProperty("live.server.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("live.server.url");
        // Pending toasts are cancelled so none fire after the page is gone; the page is then torn
        // down and its last looper work run before the server stops.
        ToastUtils.cancelPendingToasts();
        pageController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    private void answer(final MockResponse show) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath leaves out the query, so the exact path matches below work.
                String path = request.getRequestUrl().encodedPath();
                if (path.startsWith("/live/voucher")) {
                    voucherRequests.add(request);
                }
                if (path.equals("/live/voucher/list")) {
                    return new MockResponse().setBody(LIST);
                }
                // Every path that is neither list nor show gets a 404.
                return path.equals("/live/voucher/show") ? show : new MockResponse().setResponseCode(404);
            }
        });
    }

    /** Idles the main thread until the condition holds (at most 10 s). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms give about 10 s, each running the main looper's queued work first.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the voucher panel did not get there");
    }

    private VoucherPanelDialog openFromTheBar() throws Exception {
        // Handles the voucher item as a bar tap would; idling lets the panel open.
        BottomItemTracker.handleClick(page.binding.bottomView, BottomFeatureItem.VOUCHER);
        shadowOf(Looper.getMainLooper()).idle();
        VoucherPanelDialog panel = page.binding.bottomView.voucherPanel;
        // Two rows mean the list reply has been bound, so the list request is in the queue by
        // then.
        await(() -> panel.list.getChildCount() == 2);
        RecordedRequest list = voucherRequests.poll(5, TimeUnit.SECONDS);
        assertEquals("/live/voucher/list?session_id=42&page=0", list.getPath());
        return panel;
    }

    @Test
    public void thePanelListsTheSessionsVouchersAndShowsTheTappedOneInTheRoom() throws Exception {
        answer(new MockResponse().setBody("{\"err_code\":0}"));
        LivePageBottomView bar = page.binding.bottomView;
        VoucherPanelDialog panel = openFromTheBar();
        assertEquals("LIVE10", ((TextView) panel.list.getChildAt(0)).getText().toString());
        assertEquals(2, bar.vouchers.size());

        panel.list.getChildAt(1).performClick();
        // Row 1 is voucher id 8, and showVoucherId takes it only after a successful show reply is
        // handled.
        await(() -> "8".equals(bar.showVoucherId));
        RecordedRequest show = voucherRequests.poll(5, TimeUnit.SECONDS);
        assertEquals("POST", show.getMethod());
        assertEquals("/live/voucher/show?session_id=42", show.getPath());
        // The body holds an identifier object and the voucher itself as a JSON string, parsed
        // again below.
        JsonObject body = JsonParser.parseString(show.getBody().readUtf8()).getAsJsonObject();
        JsonObject identifier = body.getAsJsonObject("identifier");
        assertEquals(502, identifier.get("promotion_id").getAsLong());
        assertEquals("SHOP5", identifier.get("voucher_code").getAsString());
        JsonObject voucher = JsonParser.parseString(body.get("voucher").getAsString()).getAsJsonObject();
        assertEquals(9, voucher.get("shop_id").getAsLong());
        // The shown row gets a " ✓" after its code.
        assertEquals("SHOP5 ✓", ((TextView) panel.list.getChildAt(1)).getText().toString());
    }

    @Test
    public void aRefusedShowKeepsNothingShownAndSaysSo() throws Exception {
        answer(new MockResponse().setBody("{\"err_code\":3,\"err_msg\":\"no\"}"));
        LivePageBottomView bar = page.binding.bottomView;
        // Kept to prove the refusal leaves the shown voucher as it was.
        String before = bar.showVoucherId;
        VoucherPanelDialog panel = openFromTheBar();

        panel.list.getChildAt(0).performClick();
        // Message 7 on the toast handler is what shows the refusal was reported.
        await(() -> ToastUtils.handler.hasMessages(7));
        assertEquals(before, bar.showVoucherId);
        assertEquals("LIVE10", ((TextView) panel.list.getChildAt(0)).getText().toString());
        assertEquals("/live/voucher/show?session_id=42", voucherRequests.poll(5, TimeUnit.SECONDS).getPath());
        // Only the list request and this one show request reached the server.
        assertTrue(voucherRequests.isEmpty());
    }
}
