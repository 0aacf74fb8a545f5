/*
 * Tests the captcha popup, which loads the URL passed as JSON in PUSH_DATA_KEY into a WebView. The
 * page answers through the WebBridge JavaScript interface by calling "captcha" with a JSON
 * request. open builds that extra, page finds the WebView, and callPage invokes the bridge and
 * then idles the main looper so any posted work runs.
 */
package com.dalveren.app.ui.auth2.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalveren.web.sdk.bridge.internal.WebBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebCaptchaPopupActivityTest {
    private static final String PAGE = "http://localhost/verify/captcha";

    private final Context context = RuntimeEnvironment.getApplication();

    private WebCaptchaPopupActivity open(boolean useEventBus) {
        String data = "{\"url\":\"" + PAGE + "\",\"IS_USE_EVENT_BUS\":" + useEventBus + "}";
        return Robolectric.buildActivity(WebCaptchaPopupActivity.class,
                new Intent(context, WebCaptchaPopupActivity.class).putExtra("PUSH_DATA_KEY", data)).setup().get();
    }

    private static ShadowWebView page(Activity activity) {
        // Assumes the WebView is the first child of android.R.id.content; a layout that wraps it
        // would make this cast throw.
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static void callPage(WebCaptchaPopupActivity activity, String request) {
        ((WebBridge) page(activity).getJavascriptInterface(WebBridge.NAME)).call("captcha", request);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageLoadsAndItsCaptchaCodeGoesBackToTheCaller() {
        WebCaptchaPopupActivity activity = open(true);
        assertEquals(PAGE, page(activity).getLastLoadedUrl());
        // A code of 3 ends the popup with RESULT_OK and a parcelable WebCaptchaResult carrying
        // that code.
        callPage(activity, "{\"code\":3}");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        WebCaptchaResult result = shadowOf(activity).getResultIntent().getParcelableExtra("EXTRA_WEB_CAPTCHA_RESULT");
        assertEquals(Integer.valueOf(3), result.getCode());
    }

    @Test
    public void unreadableRequestKeepsThePopupAndWithoutEventBusNoResultIsGiven() {
        WebCaptchaPopupActivity activity = open(false);
        // Input that is not JSON leaves the popup open. A later valid call still ends it, but with
        // IS_USE_EVENT_BUS false no result is set, so the code stays RESULT_CANCELED and there is
        // no result intent.
        callPage(activity, "not json");
        assertFalse(activity.isFinishing());
        callPage(activity, "{\"code\":1}");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
