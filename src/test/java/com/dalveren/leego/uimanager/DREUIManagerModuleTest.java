package com.dalveren.leego.uimanager;

import static org.junit.Assert.assertTrue;

import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.context.EngineStatus;
import com.dalveren.leego.packagemanager.model.DREBundleInfo;
import com.dalveren.leego.pool.DREEnginePool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The engine's registered DREUIManager hands a script's calls on to the v3 UI manager, which looks the
 * view up among the page's root views on its own thread: a property of a view that is no list is
 * refused through the call's Promise. (A page's root view needs Yoga's native library.)
 */
@RunWith(RobolectricTestRunner.class)
public class DREUIManagerModuleTest {

    @Test
    public void scriptCallReachesTheV3ManagerAndIsRefusedForAViewThatIsNoList() throws Exception {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        DREBundleInfo info = new DREBundleInfo(null, "p06pPage", 1, new File(root, "main.js").getPath(), root.getPath(), false);
        DREEngine engine = DREEnginePool.INSTANCE.getOrCreateDREEngine(info, false);
        long deadline = System.currentTimeMillis() + 30_000;
        while (engine.getEngineStatus() != EngineStatus.EngineStateReady && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        assertTrue(engine.getInstantModule("DREUIManager") instanceof DREUIManagerModule);

        engine.evaluateJavaScript("__instantModuleManager.getModule('DREUIManager').getProperty(7, 'list', 'offset')"
                + ".catch(function(e) { globalThis.failed = String(e); })", "ui.js");
        Object failed = null;
        deadline = System.currentTimeMillis() + 30_000;
        while (!(failed instanceof String) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            failed = engine.evaluateJavaScript("globalThis.failed", "read.js");
        }
        assertTrue(String.valueOf(failed).contains("list is not a DRERecyclerView"));
        DREEnginePool.INSTANCE.releaseEngine("p06pPage", engine);
    }
}
