/*
 * Robolectric tests of LineAuthProxyActivity, the screen that the n/PLUGIN_LINE_AUTH_PAGE route
 * opens. HostLineAccounts is registered with ServiceRouter as the LineAccountApi; it returns
 * intents with fixed actions and counts calls to clear. The proxy is expected to start the login
 * intent by default, or the connect intent when the isReAuth extra is set, and to record that mode
 * in the plugin's line session. On a login result it is expected to clear once and finish. With no
 * service registered, it is expected to finish without starting anything.
 */
package com.dalveren.pluginaccount.socialmedia.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.pluginaccount.PluginAccountApp;
import com.dalveren.user.externalaccount.line.LineAccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineAuthProxyActivityTest {

    /** The host's LINE account service, as the app hands it in through the service router. */
    static class HostLineAccounts implements LineAccountApi {
        /**
         * Counts calls to clear so a test can check that the proxy cleared exactly once.
         */
        int cleared;

        /**
         * The fixed actions let the tests tell which of the two intents the proxy started.
         */
        @Override public Intent loginIntent() { return new Intent("line.LOGIN"); }

        @Override public Intent connectIntent() { return new Intent("line.CONNECT"); }

        @Override public void clear() { cleared++; }
    }

    @Test
    public void theRouteOpensLinesLoginOrConnectionAndClosesOnItsResult() {
        HostLineAccounts line = new HostLineAccounts();
        // The supplier returns this one instance, so the test can read its counter afterwards.
        ServiceRouter.register(LineAccountApi.class, () -> line);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigating from a plain activity only records the started intent; each proxy below is
        // built from a copy of it.
        new Navigator().navigate(from, NavigationPath.of("n/PLUGIN_LINE_AUTH_PAGE"), null);
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(LineAuthProxyActivity.class.getName(), open.getComponent().getClassName());

        LineAuthProxyActivity proxy = Robolectric.buildActivity(LineAuthProxyActivity.class,
                new Intent(open).putExtra("isBotPrompt", true)).setup().get();
        Intent login = shadowOf(proxy).getNextStartedActivity();
        assertEquals("line.LOGIN", login.getAction());
        // Read from the shared plugin component, so the same getter also shows the value set by
        // the second proxy below.
        assertFalse(PluginAccountApp.INSTANCE.getComponent().lineSession().isReAuth());
        // A RESULT_OK with no data intent is enough for the proxy to clear and finish.
        shadowOf(proxy).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(1, line.cleared);
        assertTrue(proxy.isFinishing());

        proxy = Robolectric.buildActivity(LineAuthProxyActivity.class,
                new Intent(open).putExtra("isReAuth", true)).setup().get();
        assertEquals("line.CONNECT", shadowOf(proxy).getNextStartedActivity().getAction());
        assertTrue(PluginAccountApp.INSTANCE.getComponent().lineSession().isReAuth());
    }

    @Test
    public void withNoLineServiceTheProxyClosesWithoutOpeningAnything() {
        // Removing the mapping makes sure the proxy finds no LineAccountApi, whatever an earlier
        // test registered.
        ServiceRouter.getServices().remove(LineAccountApi.class);
        // Built without the route's intent or any extras.
        LineAuthProxyActivity proxy = Robolectric.buildActivity(LineAuthProxyActivity.class).setup().get();
        assertNull(shadowOf(proxy).getNextStartedActivity());
        assertTrue(proxy.isFinishing());
    }
}
