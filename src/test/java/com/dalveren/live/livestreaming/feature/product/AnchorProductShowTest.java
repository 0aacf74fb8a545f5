/*
 * Drives the streamer's product card on a real LiveStreamingAnchorActivity for session 42, against
 * a MockWebServer. Setup points the live server URL property at the mock, and swaps the SDK
 * navigator for one that records pushed paths. It swaps remote config for one that answers "1"
 * only for rn_item_bag_anchor. The test picks a product through the page's navigation result, then
 * taps close twice, once against a refusal and once against a success, with the mock replying
 * showAnswer each time. Teardown puts the saved SDK modules back and stops the server.
 */
package com.dalveren.live.livestreaming.feature.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity;
import com.dalveren.live.livestreaming.feature.product.view.AnchorProductShowView;
import com.dalveren.live.livestreaming.route.LiveRouter;
import com.dalveren.live.livestreaming.util.CurrencyUtils;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.modules.RemoteConfigModule;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sdk.modules.ui.navigator.Navigator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
public class AnchorProductShowTest {
    /**
     * What the item bag hands back: item 5 in shop 6, listed with id 2 and price 12.5.
     */
    private static final String LAMP = "{\"shop_id\":6,\"item_id\":5,\"name\":\"Lamp\",\"price\":\"12.5\",\"id\":2}";

    private final MockWebServer server = new MockWebServer();
    private final List<String> pushed = new ArrayList<>();
    private Navigator appNavigator;
    private RemoteConfigModule appRemoteConfig;
    private LiveStreamingAnchorActivity page;
    /**
     * Read by the dispatcher on the mock server's thread, hence volatile; it is set before each
     * close tap.
     */
    private volatile String showAnswer;

    @Before
    public void openStreamerPage() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only product-show calls get showAnswer; any other request the page makes gets a
                // 404.
                return request.getPath().startsWith("/live/product/show")
                    ? new MockResponse().setBody(showAnswer) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set before the activity is built, so the page's requests reach the mock.
        System.setProperty("live.server.url", server.url("/").toString());
        Application application = RuntimeEnvironment.getApplication();
        LiveWrapperConstants.application = application;
        // The real modules are kept so that tearDown can restore them for later tests.
        appNavigator = ShopeeSdk.modules.navigator;
        appRemoteConfig = ShopeeSdk.modules.remoteConfig;
        // Only this key reads "1"; every other key gets null.
        ShopeeSdk.modules.remoteConfig = key -> "rn_item_bag_anchor".equals(key) ? "1" : null;
        ShopeeSdk.modules.navigator = new Navigator() {
            @Override
            public void push(Activity activity, NavigationPath path, JsonObject data) {
                pushed.add(path.path);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
        Intent intent = new Intent(application, LiveStreamingAnchorActivity.class)
            .putExtra(LiveStreamingAnchorActivity.EXTRA_SESSION_ID, 42L);
        page = Robolectric.buildActivity(LiveStreamingAnchorActivity.class, intent).setup().visible().get();
    }

    @After
    public void tearDown() throws Exception {
        ShopeeSdk.modules.navigator = appNavigator;
        ShopeeSdk.modules.remoteConfig = appRemoteConfig;
        System.clearProperty("live.server.url");
        server.shutdown();
    }

    /**
     * Replies arrive on another thread, so each round runs the main looper's queued work before
     * checking: 1500 rounds of 20 ms give about 30 s.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the card never got there");
    }

    @Test
    public void thePickedProductShowsOnTheStreamersCardAndItsCloseTakesItOff() throws Exception {
        AnchorProductShowView card = page.binding.productShow;
        assertEquals(View.VISIBLE, card.defaultLayout.getVisibility());
        assertEquals(View.GONE, card.productItemLayout.getVisibility());

        // The placeholder opens the item bag; the bag's answer is the product to show.
        card.defaultLayout.performClick();
        // Tapping the placeholder pushes the item bag path.
        assertEquals(LiveRouter.ITEM_BAG_PATH, pushed.get(0));
        // Hands the bag's result straight to the page, as if the bag had returned this item.
        page.onNavigationResult(0, "-1",
            JsonParser.parseString("{\"item\":" + LAMP + "}").getAsJsonObject());
        assertEquals(View.VISIBLE, card.productItemLayout.getVisibility());
        assertEquals(View.GONE, card.defaultLayout.getVisibility());
        // The index shows the entry's id 2, while the current item id is its item_id 5, which the
        // bottom view also takes.
        assertEquals("2", card.indexText.getText().toString());
        assertEquals(CurrencyUtils.getCurrencySymbol() + CurrencyUtils.formatPrice("12.5"), card.priceText.getText().toString());
        assertEquals(5L, card.getCurrentItemId());
        assertEquals(5L, page.binding.bottomView.itemId);

        // The server refuses the close: the product stays and the close button comes back.
        showAnswer = "{\"err_code\":3,\"err_msg\":\"busy\"}";
        card.closeButton.performClick();
        // The spinner shows at once on tap, before any reply.
        assertEquals(View.VISIBLE, card.loadingProgress.getVisibility());
        RecordedRequest request;
        // Requests arrive in order, so this skips whatever else the page asked first; each wait
        // returns null after 30 s, which fails the assert.
        do {
            request = server.takeRequest(30, TimeUnit.SECONDS);
            assertNotNull(request);
        } while (!request.getPath().startsWith("/live/product/show"));
        assertEquals("POST", request.getMethod());
        // A close posts item_id and shop_id 0 for session 42.
        assertEquals("/live/product/show?session_id=42&item_id=0&shop_id=0", request.getPath());
        // The button comes back only once the refusal has been handled on the main thread, and the
        // product is kept.
        await(() -> card.closeButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.loadingProgress.getVisibility());
        assertEquals(5L, card.getCurrentItemId());

        // The server takes it off: the card shows the placeholder again.
        showAnswer = "{\"err_code\":0,\"data\":{}}";
        card.closeButton.performClick();
        // Both parts are awaited, so the cleared product and the restored button come from the
        // same handled reply.
        await(() -> card.currentProduct == null && card.closeButton.getVisibility() == View.VISIBLE);
        assertNull(card.currentProduct);
        assertEquals(View.VISIBLE, card.defaultLayout.getVisibility());
        assertEquals(View.GONE, card.productItemLayout.getVisibility());
    }
}
