/*
 * Calls the shortcut native module through ReactHost, which returns each callback's answer as a
 * JSON string. The calls are made before and after a host activity is resumed.
 */
package com.dalveren.sz.luckyvideo.shortcut;

import static org.junit.Assert.assertEquals;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortcutModuleTest {

    @Test
    public void thePagePinsItsShortcutThroughTheLauncherAndIsToldWhatWentWrong() {
        ReactHost host = new ReactHost();
        ShortcutModule module = host.nativeModule("ShortcutModule");
        assertEquals("{\"error\":0,\"data\":{\"isSupported\":true}}",
                ReactHost.call(a -> module.isShortcutSupported(1, null, a)));
        // With no activity resumed yet, even a full request fails with error 1.
        assertEquals("{\"error\":1,\"errorMessage\":\"No activity\"}",
                ReactHost.call(a -> module.addShortcut(1, "{\"id\":\"v\",\"title\":\"Video\",\"url\":\"x\"}", a)));

        // Resuming the host with a live page gives the module a current activity.
        host.context.onHostResume(Robolectric.buildActivity(ReactPage.class).setup().get());
        // A request with an id but no title or url is rejected as invalid.
        assertEquals("{\"error\":1,\"errorMessage\":\"Invalid request data\"}",
                ReactHost.call(a -> module.addShortcut(1, "{\"id\":\"v\"}", a)));
        // A full request is answered with error 0.
        assertEquals("{\"error\":0}", ReactHost.call(a -> module.addShortcut(1,
                "{\"id\":\"v\",\"title\":\"Video\",\"url\":\"https://example.com/video\"}", a)));
    }
}
