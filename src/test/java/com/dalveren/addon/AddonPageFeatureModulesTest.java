/*
 * Covers the coin animation, custom event and APM info modules, each fetched by name from a
 * ReactHost. The coin animation needs a resumed page, draws its amount over the page's content and
 * answers only when the animation ends, which the test reaches by moving the looper clock. Custom
 * events end up in the tracker's cache, which the test polls, checks and then empties. The APM
 * module reads page ids from ApmManager and merges extra monitor data across calls. Calls that
 * answer right away go through ReactHost.call.
 */
package com.dalveren.addon;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalveren.addon.apminfofeatures.bridge.react.ApmInfoFeaturesModule;
import com.dalveren.addon.coinanimation.bridge.react.RNCoinAnimationModule;
import com.dalveren.addon.customeventfeatures.bridge.react.RNCustomEventFeaturesModule;
import com.dalveren.app.apm.ApmManager;
import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;
import com.dalveren.shopeetracker.LocalTrackingServer;
import com.dalveren.shopeetracker.ShopeeTracker;
import com.dalveren.shopeetracker.eventhandler.CacheManager;
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AddonPageFeatureModulesTest {
    private final ReactHost host = new ReactHost();

    @Test
    public void coinAnimationShowsTheAmountOverThePageAndAnswersWhenItEnds() {
        RNCoinAnimationModule coins = host.nativeModule("CoinAnimation");
        // The host has not been given a page yet, so the module has no activity to draw on.
        assertEquals("{\"error\":1,\"errorMessage\":\"No current activity\"}",
                call(a -> coins.show(1, "{\"coins\":150,\"value\":100}", a)));
        ReactPage page = Robolectric.buildActivity(ReactPage.class).setup().get();
        host.context.onHostResume(page);
        ViewGroup content = page.findViewById(android.R.id.content);

        ReactHost.Answer answer = new ReactHost.Answer();
        // The shown amount is coins divided by value: 150 / 100 gives "+1.5".
        coins.show(1, "{\"coins\":150,\"value\":100}", answer);
        // The label is added synchronously as the first child of the page's content view.
        assertEquals("+1.5", ((TextView) content.getChildAt(0)).getText().toString());
        // No answer is given while the animation is still running.
        assertNull(answer.get());
        // Moving the looper clock forward two seconds lets the animation end; the answer is then
        // error 0 and the label has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("{\"error\":0}", answer.get());
        assertEquals(0, content.getChildCount());

        assertEquals("{\"error\":1,\"errorMessage\":\"Coins to add should be more than 0\"}",
                call(a -> coins.show(1, "{\"coins\":0,\"value\":100}", a)));
        // A fractional coin count is refused even when value is given.
        assertEquals("{\"error\":1,\"errorMessage\":\"Request must contain only integral values.\"}",
                call(a -> coins.show(1, "{\"coins\":1.5,\"value\":1}", a)));
        assertEquals("{\"error\":1,\"errorMessage\":\"Request must not be null\"}",
                call(a -> coins.show(1, "null", a)));
        // With value missing, the message shows 5/0, coins then value, the absent value read as 0.
        assertEquals("{\"error\":1,\"errorMessage\":\"Coins must be positive: 5/0\"}",
                call(a -> coins.show(1, "{\"coins\":5}", a)));
    }

    @Test
    public void customEventGoesToTheTrackersCacheAndOneWithoutOperationIsRefused() throws Exception {
        // The tracker is set up against the local tracking server before any event is posted,
        // because the module hands its events to the tracker.
        ShopeeTracker.init(RuntimeEnvironment.getApplication(),
                LocalTrackingServer.INSTANCE.getUrl() + "/v4/event_batch", LocalTrackingServer.INSTANCE.getApmsUrl());
        RNCustomEventFeaturesModule events = host.nativeModule("CustomEventFeatures");

        assertEquals("{\"error\":0}", call(a -> events.postCustomEvent(
                "{\"operation\":\"rn_custom_ping\",\"target_type\":\"banner\",\"data\":{\"slot\":\"top\"}}", a)));
        // Events reach the cache asynchronously, so the test polls instead of reading once.
        List<CacheModel> logged = loggedPings();
        assertEquals(1, logged.size());
        assertTrue(logged.get(0).getData().contains("banner"));
        Set<Long> ids = logged.stream().map(CacheModel::getId).collect(Collectors.toSet());
        // Removing the found rows, and waiting up to 30 seconds for that, keeps this ping out of
        // later cache reads.
        CacheManager.INSTANCE.removeByIds(ids).get(30, TimeUnit.SECONDS);

        assertEquals("{\"error\":1,\"errorMessage\":\"Event operation is required\"}",
                call(a -> events.postCustomEvent("{\"data\":{}}", a)));
        // The message for malformed JSON is not fixed, so only the error code is checked.
        assertTrue(call(a -> events.postCustomEvent("{", a)).startsWith("{\"error\":1"));
    }

    private static List<CacheModel> loggedPings() throws Exception {
        // Polls up to 50 times, 100 ms apart, about five seconds plus query time, and keeps only
        // rows whose data names the rn_custom_ping operation.
        for (int i = 0; i < 50; i++) {
            List<CacheModel> found = CacheManager.INSTANCE.queryAll(100, 6).get(30, TimeUnit.SECONDS).stream()
                    .filter(model -> model.getData().contains("rn_custom_ping")).collect(Collectors.toList());
            if (!found.isEmpty()) return found;
            Thread.sleep(100);
        }
        // An empty list makes the caller's size check fail instead of hanging.
        return List.of();
    }

    @Test
    public void apmInfoGivesThePageIdsAndKeepsThePagesMonitorData() {
        ApmInfoFeaturesModule apm = host.nativeModule("APMInfoFeatures");
        ApmManager.getInstance().getPageTimeManager().setPageId("home");
        // After two page ids the last one, pdp, is the current page and the one before it, home,
        // is the page it came from.
        ApmManager.getInstance().getPageTimeManager().setPageId("pdp");

        assertEquals("{\"error\":0,\"data\":{\"pageId\":\"pdp\"}}", call(a -> apm.currentPageID(a)));
        assertEquals("{\"error\":0,\"data\":{\"pageId\":\"home\"}}", call(a -> apm.currentFromPageID(a)));

        ReactHost.Answer first = new ReactHost.Answer();
        // The first call answers with the data it was given.
        apm.setAdditionalMonitorData(1, "{\"data\":{\"ab\":\"b\"}}", first);
        assertEquals("{\"error\":0,\"data\":{\"data\":{\"ab\":\"b\"}}}", first.get());
        // setAdditionalMonitorData also returns the merged map, so a second call keeps "ab" from
        // the first and adds "cd".
        assertEquals("{\"ab\":\"b\",\"cd\":\"1\"}",
                apm.setAdditionalMonitorData(1, "{\"data\":{\"cd\":\"1\"}}", new ReactHost.Answer()));
        // A JSON array instead of an object answers error 1.
        assertTrue(call(a -> apm.setAdditionalMonitorData(1, "[", a)).startsWith("{\"error\":1"));
    }
}
