/*
 * Checks four of the app's React native modules through ReactHost. Each module is found by the
 * name it registers among the app's packages and called with a recording promise through
 * ReactHost.call, and the JSON text it resolves with is compared exactly. The debug panel test
 * passes no promise and reads the DebugViewManager singleton instead. The captcha test launches
 * web page activities one after another and asks whether the page in front is the traffic check
 * page.
 */
package com.dalveren.app.react;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.react.modules.app.imageloader.ImageLoaderUtilModule;
import com.dalveren.app.react.modules.app.luna.LunaRnModule;
import com.dalveren.app.react.modules.app.securitycaptcha.SecurityCaptchaModule;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.util.ImageCacheHolder;
import com.dalveren.sz.downloadmanager.viewpanel.DebugViewManager;
import com.dalveren.sz.downloadmanager.viewpanel.rn.CacheDebugModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppReactModulesTest {
    /**
     * JUnit makes a new test object for each test method, so each test gets its own context and
     * PageInstance.
     */
    private final ReactHost host = new ReactHost();

    @Test
    public void lunaGivesTheConfigValueAsJsonAndAnErrorForNoKey() {
        // The value comes back re-serialized without spaces and embedded as an escaped string: {
        // "ab": [1, 2] } becomes {"ab":[1,2]} inside data.value.
        LunaRnModule luna = host.nativeModule("GALunaManager");
        assertEquals("{\"error\":0,\"data\":{\"value\":\"{\\\"ab\\\":[1,2]}\"}}",
                call(a -> luna.getValue("{ \"ab\": [1, 2] }", a)));
        // An empty key and a null key give the same bare answer, error 1 with no data field.
        assertEquals("{\"error\":1}", call(a -> luna.getValue("", a)));
        assertEquals("{\"error\":1}", call(a -> luna.getValue(null, a)));
    }

    @Test
    public void imageLoaderGivesTheCachedFileOfAUrlOrNone() {
        ImageLoaderUtilModule loader = host.nativeModule("ImageLoaderModule");
        // The cache map is filled directly, so the module's lookup is tested without any download.
        ImageCacheHolder.cache.put("https://cdn.test/a.png", "/cache/a.png");
        assertEquals("{\"error\":0,\"data\":{\"cacheUrl\":\"/cache/a.png\"}}",
                call(a -> loader.getCacheUrl("https://cdn.test/a.png", a)));
        // A URL missing from the cache is not an error: the answer is error 0 with an empty
        // cacheUrl.
        assertEquals("{\"error\":0,\"data\":{\"cacheUrl\":\"\"}}",
                call(a -> loader.getCacheUrl("https://cdn.test/b.png", a)));
    }

    @Test
    public void cacheDebugPanelOpensWithItsStrategyAndFollowsTheGivenVideos() {
        CacheDebugModule debug = host.nativeModule("CacheDebugModule");
        // No promise is passed, so only the singleton's state shows the effect; "open" is given as
        // the text "true", not a boolean.
        debug.switchDebugView("{\"strategy\":\"preload\",\"open\":\"true\"}", null);
        assertTrue(DebugViewManager.getInstance().isDebugViewOpen());
        assertEquals("preload", DebugViewManager.getInstance().strategy);
        debug.refreshVidList("[\"v1\",\"v2\"]", null);
        assertEquals(Arrays.asList("v1", "v2"), DebugViewManager.getInstance().getVidList());
        // Upper-case "TRUE" leaves the panel closed, so the open flag's match on "true" is
        // case-sensitive.
        debug.switchDebugView("{\"open\":\"TRUE\"}", null);
        assertFalse(DebugViewManager.getInstance().isDebugViewOpen());
    }

    @Test
    public void securityCaptchaSaysWhetherTheTrafficCheckPageIsInFront() {
        SecurityCaptchaModule captcha = host.nativeModule("GASecurityCaptcha");
        // The URL path /verify/traffic counts as the captcha page even with a query string after
        // it.
        Robolectric.buildActivity(WebPageActivity_.class, WebPageActivity_.intent(RuntimeEnvironment.getApplication())
                .url("https://shop.test/verify/traffic?from=cart").get()).setup();
        assertEquals("{\"error\":0,\"data\":{\"onCaptcha\":true}}", call(a -> captcha.isOnCaptcha("", a)));
        // Setting up a second activity puts it in front, so the same call now answers false for
        // the cart page.
        Robolectric.buildActivity(WebPageActivity_.class, WebPageActivity_.intent(RuntimeEnvironment.getApplication())
                .url("https://shop.test/cart").get()).setup();
        assertEquals("{\"error\":0,\"data\":{\"onCaptcha\":false}}", call(a -> captcha.isOnCaptcha("", a)));
    }
}
