/*
 * Checks that the cookie module sets a cookie for the app's domain and reads it back for a URL,
 * with status 1 for success, 2 for a domain that does not match the URL and 0 for a null URL or
 * unparseable request. Both set and get answer through the main looper, so every call goes through
 * onUi.
 */
package com.dalveren.addon;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalveren.addon.cookies.bridge.react.RNCookieModule;
import com.dalveren.app.react.ReactHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CookieModuleTest {
    @Test
    public void pageSetsACookieOfTheAppsDomainAndReadsItBack() {
        RNCookieModule cookies = new ReactHost().nativeModule("GACookies");
        assertEquals("{\"status\":1}", onUi(a -> cookies.setCookie("https://localhost/cart",
                "{\"name\":\"SPC_T\",\"value\":\"a b=c\",\"domain\":\".localhost\"}", a)));
        // Spaces are dropped and a value keeps its own '='.
        JsonObject read = JsonParser.parseString(onUi(a -> cookies.getCookies("https://localhost/cart", a))).getAsJsonObject();
        // Reading the URL yields an object keyed by cookie name, here holding only the one cookie
        // set above.
        assertEquals(1, read.size());
        assertEquals("ab=c", read.get("SPC_T").getAsString());

        // "other.test" does not match the URL's host, so the cookie is refused with status 2.
        assertEquals("{\"status\":2}", onUi(a -> cookies.setCookie("https://localhost/",
                "{\"name\":\"x\",\"value\":\"1\",\"domain\":\"other.test\"}", a)));
        assertEquals("{\"status\":0}", onUi(a -> cookies.setCookie(null, "{\"name\":\"x\"}", a)));
        assertEquals("{\"status\":0}", onUi(a -> cookies.setCookie("https://localhost/", "not json", a)));
        // A null URL reads as an empty object rather than an error.
        assertEquals("{}", onUi(a -> cookies.getCookies(null, a)));
    }

    /** The module works on the UI thread: runs it before reading the answer. */
    private static String onUi(java.util.function.Consumer<ReactHost.Answer> method) {
        ReactHost.Answer answer = new ReactHost.Answer();
        method.accept(answer);
        // get() reads the answer without waiting, so the looper must run first or the answer would
        // still be missing.
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }
}
