/*
 * Checks the viewer's product card in LiveStreamingAudienceActivity for session 42, against a
 * MockWebServer whose dispatcher logs every path and answers session, auto-show and detail calls.
 * The session reply carries itemCount as its product count, and tests set it to 0 to hold the
 * auto-show request back. The first test waits for the auto-shown product and taps it to reach the
 * product page through a recording navigator. The second moves the looper clock through the
 * conditions that hold the request back, then through a 404 and its retry. The third binds
 * products into the card directly.
 */
package com.dalveren.live.livestreaming.feature.product;

import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.activity.LiveStreamingAudienceActivity;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.fragment.AudienceLiveFragment;
import com.dalveren.live.livestreaming.audience.fragment.AudienceSessionFragment;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.view.optimization.dialog.ProductOptimizationDialog;
import com.dalveren.live.livestreaming.feature.product.view.AudienceProductShowView;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sdk.modules.ui.navigator.Navigator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AudienceProductShowTest {
    /**
     * %d is filled from itemCount, so each session reply reports the product count the test chose.
     */
    private static final String SESSION = "{\"err_code\":0,\"data\":{\"session_id\":42,\"title\":\"Spring sale\","
        + "\"streamer_id\":7,\"nickname\":\"Ana\",\"status\":1,\"items_cnt\":%d,\"play_url\":\"http://127.0.0.1/live/42.flv\"}}";
    /**
     * Item 5 in shop 6 at index 2, priced 12.5 with 20 before discount; its image key "lamp" is
     * fetched under /file/.
     */
    private static final String LAMP = "{\"shop_id\":6,\"item_id\":5,\"name\":\"Lamp\",\"image\":\"lamp\",\"price\":\"12.5\","
        + "\"price_before_discount\":\"20\",\"idx\":2}";

    private final MockWebServer server = new MockWebServer();
    private final List<String> pushed = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private Navigator appNavigator;
    /**
     * While null, auto-show calls fall through to a 404; volatile because the dispatcher reads it
     * on the server thread.
     */
    private volatile String autoShowAnswer;
    /**
     * Defaults to 3, so the first test's session has products.
     */
    private volatile int itemCount = 3;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // paths is filled on the server thread and counted on the test thread, so both
                // sides lock it.
                synchronized (paths) {
                    paths.add(path);
                }
                if (path.startsWith("/live/session")) {
                    return new MockResponse().setBody(String.format(SESSION, itemCount));
                }
                // With no answer set, an auto-show call falls through to the 404 at the end.
                if (path.startsWith("/live/product/auto_show") && autoShowAnswer != null) {
                    return new MockResponse().setBody(autoShowAnswer);
                }
                if (path.startsWith("/live/product/detail")) {
                    return new MockResponse().setBody("{\"err_code\":0,\"data\":" + LAMP + "}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("live.server.url", server.url("/").toString());
        // Guarded because modules can be null here; whatever is saved goes back in tearDown.
        appNavigator = ShopeeSdk.modules != null ? ShopeeSdk.modules.navigator : null;
    }

    /** The rooms a test opens: paused after it, so their chat pulls stop. */
    private final List<ActivityController<?>> rooms = new ArrayList<>();

    private <T extends Activity> ActivityController<T> track(ActivityController<T> room) {
        rooms.add(room);
        return room;
    }

    @After
    public void tearDown() throws Exception {
        // A failing pause is swallowed, so the remaining rooms and the cleanup below still run.
        for (ActivityController<?> room : rooms) {
            try {
                room.pause();
            } catch (RuntimeException alreadyPaused) {
            }
        }
        if (ShopeeSdk.modules != null) {
            ShopeeSdk.modules.navigator = appNavigator;
        }
        System.clearProperty("live.server.url");
        server.shutdown();
    }

    private LiveStreamingAudienceActivity openRoom() {
        // The params carry session 42, two empty strings and source "live_tab", serialised as JSON
        // into the extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamingAudienceActivity.class)
            .putExtra(AudienceBaseActivity.EXTRA_PARAMS, new Gson().toJson(new AudiencePageParams(42, "", "", "live_tab")));
        // The controller is tracked before setup runs, so it is paused in tearDown even if setup
        // throws.
        return track(Robolectric.buildActivity(LiveStreamingAudienceActivity.class, intent)).setup().get();
    }

    /** Idles the main thread (30 s at most) until the condition holds. */
    private static void await(BooleanSupplier condition) throws Exception {
        // 1500 rounds of 20 ms, each running the main looper's queued work first.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the room's page never got there");
    }

    private RecordedRequest takeRequest(String prefix) throws Exception {
        RecordedRequest request;
        // Takes requests in arrival order and drops those with other prefixes, so calls must be
        // asked for in the order they reached the server, such as auto_show before the image
        // fetch.
        do {
            request = server.takeRequest(30, TimeUnit.SECONDS);
            assertNotNull("no request for " + prefix, request);
        } while (!request.getPath().startsWith(prefix));
        return request;
    }

    private static AudienceLiveFragment page(LiveStreamingAudienceActivity room) {
        // Null while the current fragment is not yet the live page, which the awaits poll through.
        return room.getCurrentFragment() instanceof AudienceLiveFragment ? (AudienceLiveFragment) room.getCurrentFragment() : null;
    }

    @Test
    public void theRoomShowsTheSessionsAutoShownProductAndATapOpensItsPage() throws Exception {
        autoShowAnswer = "{\"err_code\":0,\"data\":[" + LAMP + "]}";
        ShopeeSdk.modules.navigator = new Navigator() {
            @Override
            public void push(Activity activity, NavigationPath path, JsonObject data) {
                pushed.add(path.path + " " + data);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
        LiveStreamingAudienceActivity room = openRoom();
        // The card turning visible shows that the auto-show product was bound.
        await(() -> page(room) != null && page(room).binding != null
            && page(room).binding.productView.productLayout.getVisibility() == View.VISIBLE);
        AudienceProductShowView card = page(room).binding.productView;

        // The first auto-show request starts from start_time 0 with limit 50.
        assertEquals("/live/product/auto_show?session_id=42&start_time=0&limit=50", takeRequest("/live/product/auto_show").getPath());
        assertEquals("/file/lamp", takeRequest("/file/").getPath());
        assertEquals(CurrencyUtils.getCurrencySymbol() + CurrencyUtils.formatPrice("12.5"), card.priceText.getText().toString());
        assertEquals("2", card.indexText.getText().toString());
        assertEquals(5L, card.productInfo.getItem_id());

        // The tap first fetches detail with source 5, then pushes the product page with shop 6,
        // item 5 and from_price false.
        card.productImage.performClick();
        assertEquals("/live/product/detail?session_id=42&item_id=5&shop_id=6&source=5", takeRequest("/live/product/detail").getPath());
        await(() -> !pushed.isEmpty());
        assertEquals("@shopee-rn/product-page/PRODUCT_PAGE {\"shopid\":6,\"itemid\":5,\"from_price\":false}", pushed.get(0));
    }

    /**
     * Counts every logged auto-show path, including those that got a 404.
     */
    private int autoShowRequests() {
        int count = 0;
        synchronized (paths) {
            for (String path : paths) {
                count += path.startsWith("/live/product/auto_show") ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void theRequestWaitsForProductsAndAnOpenDialogAndARefusedOneIsTriedAgain() throws Exception {
        // The session reports no products, which holds auto-show back.
        itemCount = 0;
        LiveStreamingAudienceActivity room = openRoom();
        // A set session means the session reply has been handled.
        await(() -> page(room) != null && page(room).session != null);
        AudienceSessionFragment page = page(room);

        // No products in the session: the request waits the refresh interval (3 s), again and again.
        shadowOf(Looper.getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        assertEquals(0, autoShowRequests());
        // A product's dialog is open: it waits too.
        page.binding.productView.setProductItemCount(3);
        page.productOptimizationDialog = new ProductOptimizationDialog();
        page.productOptimizationDialog.isShowing = true;
        page.productOptimizationDialog.targetId = 5;
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(0, autoShowRequests());

        // The server refuses (404): the card stays hidden and the request is sent again after the interval.
        page.productOptimizationDialog.isShowing = false;
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        await(() -> autoShowRequests() >= 1);
        int sent = autoShowRequests();
        // The refusal reaches the page a while after the server saw the request, so the clock moves on until the retry.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            return autoShowRequests() > sent;
        });
        // After the refusal the card has no product and stays hidden.
        assertNull(page.binding.productView.productInfo);
        assertEquals(View.GONE, page.binding.productView.productLayout.getVisibility());
    }

    @Test
    public void theCardFallsBackToThePriceBeforeTheDiscountAndHidesAProductWithoutIds() throws Exception {
        // The empty session keeps auto-show from binding anything over the products set here.
        itemCount = 0;
        LiveStreamingAudienceActivity room = openRoom();
        await(() -> page(room) != null && page(room).binding != null);
        AudienceProductShowView card = page(room).binding.productView;

        // The price is replaced by 0, so the card falls back to the 20 before discount.
        ProductInfoEntity product = new Gson().fromJson(LAMP.replace("\"12.5\"", "\"0\""), ProductInfoEntity.class);
        card.setProductInfo(product, false);
        assertEquals(View.VISIBLE, card.productLayout.getVisibility());
        assertEquals(CurrencyUtils.getCurrencySymbol() + CurrencyUtils.formatPrice("20"), card.priceText.getText().toString());

        // Shop id 0 hides the card even though item id 5 is still set.
        product.setShop_id(0);
        card.setProductInfo(product, false);
        assertEquals(View.GONE, card.productLayout.getVisibility());
        // Null clears productInfo and hides the card as well.
        card.setProductInfo(null, false);
        assertNull(card.productInfo);
        assertEquals(View.GONE, card.productLayout.getVisibility());
    }
}
