/*
 * Tests the static entry points of DynamicRenderingEngine against the shared DREEnginePool. The
 * cases are a page context created on a pooled engine and then released, preloading with and
 * without a searchModule bundle, and clearEngines sparing engines created with true as the second
 * argument of getOrCreateDREEngine. Bundle infos point at a main.js under the app's files
 * directory. Asynchronous work is awaited by polling with 50 ms sleeps, at most 200 times, and
 * each test gives back to the pool the engines it still holds.
 */
package com.dalveren.leego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dalveren.app.dre.DREManager;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.context.jsc.JSCDREContext;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.style.DRELayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The app's start initialises the engine through DynamicRenderingEngine (the preloaders it installs make
 * DREPreloaderImpl); a page's context is created on a bundle's engine, becomes the engine's current one and
 * is released.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicRenderingEngineTest {

    @Test
    public void startedEngineCreatesAPageContextAndReleases() {
        // Robolectric runs the app's start, so DREManager has already initialised the engine
        // before the test body.
        assertTrue(DREManager.INSTANCE.getInitialized());
        Application app = RuntimeEnvironment.getApplication();
        // The preloader factory installed at start makes a DREPreloaderImpl for this module name.
        assertTrue(PreloadManager.INSTANCE.createDREPreloaderIfNeeded(app, "p06gPreload") instanceof DREPreloaderImpl);

        File root = app.getFilesDir();
        DREBundleInfo info = new DREBundleInfo(null, "p06gPage", 1, new File(root, "main.js").getPath(), root.getPath(), false);
        DREEngine engine = DREEnginePool.INSTANCE.getOrCreateDREEngine(info, false);
        DREAsset asset = new DREAsset();
        asset.setModuleName("p06gPage");

        // The context is created on the given engine and becomes that engine's current context;
        // its Android context is the application.
        DREContext context = DynamicRenderingEngine.createContext(new DRELayout(app), "p06gPage", asset, engine);
        assertTrue(context instanceof JSCDREContext);
        assertSame(context, engine.getDreContextManager().getCurDREContext());
        assertEquals(app, context.getContext());

        context.onDestroy();
        // After the page's context is destroyed, release empties the pool, leaving a count of 0.
        DynamicRenderingEngine.release();
        assertEquals(0, DREEnginePool.INSTANCE.getEngineCount());
    }

    @Test
    public void preloadWaitsForItsBundleAndClearKeepsRetainedEngines() {
        // No searchModule bundle is installed: the preload waits for it and starts no engine.
        DynamicRenderingEngine.preload();
        assertNull(DREEnginePool.INSTANCE.getExistingDREEngine("searchModule", false));

        File root = RuntimeEnvironment.getApplication().getFilesDir();
        DREEngine kept = DREEnginePool.INSTANCE.getOrCreateDREEngine(
                new DREBundleInfo(null, "p06qKept", 1, new File(root, "main.js").getPath(), root.getPath(), false), true);
        DREEnginePool.INSTANCE.getOrCreateDREEngine(
                new DREBundleInfo(null, "p06qIdle", 1, new File(root, "main.js").getPath(), root.getPath(), false), false);
        DynamicRenderingEngine.clearEngines();
        assertNull(DREEnginePool.INSTANCE.getExistingDREEngine("p06qIdle", false));
        assertSame(kept, DREEnginePool.INSTANCE.getExistingDREEngine("p06qKept", false));
        // The kept engine must be released by hand, because clearEngines left it in the pool.
        DREEnginePool.INSTANCE.releaseEngine("p06qKept", kept);
    }

    @Test
    public void preloadRunsTheInstalledBundleOnAPooledEngine() throws Exception {
        // Version code 0 is what the pooled engine's bundle info must report below.
        DREAsset installed = LocalBundles.install("searchModule", 0, "var bundle = 'searchModule';");

        // With the toggle on, the installed bundle is preloaded (after any earlier preload of it is dropped): its
        // engine is pooled and has run the bundle's script.
        DREEngine earlier = DREEnginePool.INSTANCE.getExistingDREEngine("searchModule", false);
        // Any engine left from an earlier preload of searchModule is released and its preloader
        // removed, so this test starts with neither.
        if (earlier != null) {
            DREEnginePool.INSTANCE.releaseEngine("searchModule", earlier);
        }
        PreloadManager.remove("searchModule");
        // The app's feature toggle android_dre_engine_preload is off: no preloader is made for the bundle.
        Application app = RuntimeEnvironment.getApplication();
        DynamicRenderingEngine.preload();
        // The preloader made here on demand is removed again at once, so the toggled preload below
        // starts without one.
        assertNotNull(PreloadManager.INSTANCE.createDREPreloaderIfNeeded(app, "searchModule"));
        PreloadManager.remove("searchModule");
        // commit writes the toggle synchronously, so the next preload already reads it as true.
        app.getSharedPreferences("feature_toggles", Context.MODE_PRIVATE).edit().putBoolean("android_dre_engine_preload", true).commit();
        DynamicRenderingEngine.preload();
        DREEngine engine = null;
        // Each pass idles the main looper so that work posted from the preload's background
        // threads can add the engine to the pool.
        for (int i = 0; i < 200 && engine == null; i++, Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            engine = DREEnginePool.INSTANCE.getExistingDREEngine("searchModule", false);
        }
        assertNotNull(engine);
        assertEquals(installed.getVersionCode(), engine.getBundleInfo().getVersionCode());
        Object loaded = null;
        // The script declares a global string named bundle; once typeof reports "string", the
        // bundle has run on this engine.
        for (int i = 0; i < 200 && !"string".equals(loaded); i++, Thread.sleep(50)) {
            loaded = engine.evaluateJavaScript("typeof bundle", "check.js");
        }
        assertEquals("string", loaded);
        DREEnginePool.INSTANCE.releaseEngine("searchModule", engine);
    }
}
