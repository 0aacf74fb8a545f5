/*
 * Exercises DREConfigManager's static registry of configs by namespace. The first config added for
 * a namespace wins, and an unregistered namespace falls back to the default entry. Exception
 * reporting falls back the same way, and a lookup after release yields a rebuilt default. tearDown
 * releases after every test so that registrations never outlast the test that made them.
 */
package com.dalveren.leego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.dalveren.leego.adapter.storage.impl.DefaultStorageAdapter;
import com.dalveren.leego.js.core.exception.ExceptionCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DREConfigManagerTest {

    @After
    public void tearDown() {
        DREConfigManager.release();
    }

    @Test
    public void namespacesKeepTheirFirstConfigAndFallBackToTheDefault() {
        // The app's launch registered its own default config; start from none.
        DREConfigManager.release();
        List<Exception> reported = new ArrayList<>();
        ExceptionCallback callback = reported::add;
        // The default config has no namespace and carries the callback; reported collects every
        // exception passed to that callback.
        DREConfig defaults = new DREConfig.Builder().setExceptionCallback(callback).build();
        DREConfig page = new DREConfig.Builder().setNamespace("page").build();
        DREConfigManager.addHummerConfig(defaults);
        DREConfigManager.addHummerConfig(page);
        // This second config for "page" is ignored: the lookup below still returns the first one.
        DREConfigManager.addHummerConfig(new DREConfig.Builder().setNamespace("page").build());

        assertSame(page, DREConfigManager.getHummerConfig("page"));
        assertSame(defaults, DREConfigManager.getHummerConfig("unknown"));
        assertSame(defaults, DREConfigManager.getHummerConfig(""));

        // A namespace with no callback of its own reports through the default namespace's one.
        RuntimeException failure = new RuntimeException("boom");
        DREConfigManager.getException("page").onException(failure);
        // Exactly one report is made, and it is the same exception object rather than a wrapper.
        assertEquals(1, reported.size());
        assertSame(failure, reported.get(0));

        // The storage adapter is told the config's namespace.
        assertEquals("page", ((DefaultStorageAdapter) page.getStorageAdapter()).getNamespace());
    }

    @Test
    public void defaultEntryIsRebuiltAfterRelease() {
        // A null namespace names the default entry, both when adding and when looking up.
        DREConfigManager.addHummerConfig(null);
        DREConfigManager.release();
        DREConfig config = DREConfigManager.getHummerConfig(null);
        assertNotNull(config);
        assertNotNull(config.getExceptionCallback());
        assertNotNull(DREConfigManager.getBreadCrumbLogger(null));
    }
}
