/*
 * Drives the engine pool through bundles rooted in the app's files directory. Its scenarios are
 * get-or-create and release with a module registered on a live engine, memory-trim callbacks
 * delivered through the application, and eviction when many engines are created in a row. Each
 * test uses its own bundle names, so engines a test leaves in the singleton pool do not collide
 * with another test's. The boolean passed to getOrCreateDREEngine marks an engine to keep: kept
 * engines survive trims and eviction that release idle ones.
 */
package com.dalveren.leego.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentCallbacks2;

import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.context.EngineStatus;
import com.dalveren.leego.js.core.instantmodule.BaseInstantModule;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The pool gets or creates a bundle's engine; the engine runs scripts through the JavaScript runtime and
 * hands a module registered on it to its scripts.
 */
@RunWith(RobolectricTestRunner.class)
public class DREEnginePoolTest {

    /**
     * Registered on one engine at runtime through registerModule rather than through the global
     * registry.
     */
    @InstantModuleComponent("P06gEcho")
    public static class EchoModule extends BaseInstantModule {
        public EchoModule(InstantModuleContext context) {
            super(context);
        }

        @JsMethod
        public String echo(String text) {
            // Returns the text with '!' appended, so echo('dre') yields "dre!".
            return text + "!";
        }
    }

    @Test
    public void getsOrCreatesAnEngineThatRunsScriptsAndModules() {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        DREBundleInfo info = new DREBundleInfo(null, "p06gBundle", 1, new File(root, "main.js").getPath(), root.getPath(), false);

        DREEngine engine = DREEnginePool.INSTANCE.getOrCreateDREEngine(info, false);
        // A second request with the same bundle info returns the pooled engine, not a new one.
        assertSame(engine, DREEnginePool.INSTANCE.getOrCreateDREEngine(info, false));
        // The module manager is installed on the engine's JS thread; the engine is ready after it.
        long deadline = System.currentTimeMillis() + 30_000;
        while (engine.getEngineStatus() != EngineStatus.EngineStateReady && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        assertEquals(3.0, engine.evaluateJavaScript("var n = 1 + 2; n", "sum.js"));

        // The class gives the module name and the constructor reference builds the module; the
        // engine supplies the InstantModuleContext.
        engine.registerModule(EchoModule.class, EchoModule::new);
        assertEquals("dre!", engine.evaluateJavaScript(
                "__instantModuleManager.getModule('P06gEcho').echo('dre')", "echo.js"));

        DREEnginePool.INSTANCE.releaseEngine("p06gBundle", engine);
        // After release the pool no longer holds the engine, so the same info creates a new one.
        assertNotSame(engine, DREEnginePool.INSTANCE.getOrCreateDREEngine(info, false));
    }

    @Test
    public void criticalMemoryTrimDropsIdleEnginesAndCollectsTheKeptOnes() {
        Application app = RuntimeEnvironment.getApplication();
        File root = app.getFilesDir();
        DREEngine kept = DREEnginePool.INSTANCE.getOrCreateDREEngine(
                new DREBundleInfo(null, "p06sKept", 1, new File(root, "main.js").getPath(), root.getPath(), false), true);
        DREEnginePool.INSTANCE.getOrCreateDREEngine(
                new DREBundleInfo(null, "p06sIdle", 1, new File(root, "main.js").getPath(), root.getPath(), false), false);

        // The engine's start registered the pool with the application: a moderate trim keeps every engine.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertNotNull(DREEnginePool.INSTANCE.getExistingDREEngine("p06sIdle", false));

        // A complete trim drops the idle engine while the kept one stays the same object.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertNull(DREEnginePool.INSTANCE.getExistingDREEngine("p06sIdle", false));
        assertSame(kept, DREEnginePool.INSTANCE.getExistingDREEngine("p06sKept", false));
        // The collection ran on the kept engine's JS thread; the engine still runs scripts after it.
        long deadline = System.currentTimeMillis() + 30_000;
        while (kept.getEngineStatus() != EngineStatus.EngineStateReady && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        // The kept engine still evaluates scripts after the trim: 1 + 1 gives 2.0.
        assertEquals(2.0, kept.evaluateJavaScript("1 + 1", "after.js"));
        DREEnginePool.INSTANCE.releaseEngine("p06sKept", kept);
    }

    @Test
    public void aFullPoolReleasesTheLeastRecentIdleEngineButNotARetainedOne() {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        DREEngine retained = null;
        // retained is null only on the first pass, so only p06lRetained gets the keep flag; the
        // seven engines after it are created idle and not kept here.
        for (String name : new String[] {"p06lRetained", "p06lIdle", "p06l1", "p06l2", "p06l3", "p06l4", "p06l5", "p06l6"}) {
            DREEngine engine = DREEnginePool.INSTANCE.getOrCreateDREEngine(
                    new DREBundleInfo(null, name, 1, new File(root, "main.js").getPath(), root.getPath(), false), retained == null);
            retained = retained == null ? engine : retained;
        }
        // Both left the pool; only the idle one is released, the retained one stays with its page.
        assertNull(DREEnginePool.INSTANCE.getExistingDREEngine("p06lIdle", false));
        // Release also removes a bundle from the loaded bundle info. The idle engine is gone from
        // it, but the retained one is still listed, which sets the two apart.
        assertFalse(DREEnginePool.INSTANCE.getLoadedBundleInfo().containsKey("p06lIdle"));
        assertTrue(DREEnginePool.INSTANCE.getLoadedBundleInfo().containsKey("p06lRetained"));
        // The pool no longer holds the retained engine, so it is released through the engine
        // itself.
        retained.releaseEngine();
    }
}
