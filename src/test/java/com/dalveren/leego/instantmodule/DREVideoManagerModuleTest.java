/*
 * Builds a bare Hermes context on the immediate executor and attaches an instant module manager
 * with a stub module context that supplies only the application and that executor. It then has a
 * script pass a prefetch strategy object and the scene number 2.7. The strategy manager's config
 * map is polled for key 2, and the stored config is checked field by field. These checks show
 * which sent values were kept and which fell back to defaults.
 */
package com.dalveren.leego.instantmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;

import com.dalveren.leego.js.core.engine.jsc.JSCContext;
import com.dalveren.leego.js.core.engine.jsc.JSCContextManager;
import com.dalveren.leego.js.core.engine.jsc.JSThreadManager;
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager;
import com.dalveren.leego.js.core.instantmodule.InstantModuleRegistry;
import com.dalveren.sz.mmsplayer.strategy.PrefetchStrategyManager;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executor;

/**
 * A script hands the registered DREVideoManager a scene's prefetch strategy as an object; the scene's
 * config keeps the values sent and takes the defaults for missing or out-of-range ones.
 */
@RunWith(RobolectricTestRunner.class)
public class DREVideoManagerModuleTest {

    @Test
    public void scriptSetsASceneStrategyWithDefaults() throws Exception {
        // Checks first that the registry's module type cache maps the module name to this class,
        // so the later getModule call from script resolves to this module.
        assertEquals(DREVideoManagerModule.class,
                InstantModuleRegistry.INSTANCE.createModuleTypeCache(null).get(DREVideoManagerModule.MODULE_NAME));
        JSCContext context = JSCContextManager.INSTANCE.create(JSThreadManager.IMMEDIATELY_EXECUTOR,
                RuntimeEnvironment.getApplication(), false, JavaScriptRuntime.JsEngineType.Hermes);
        // The manager is tied to the context by its identity; both schedulers wrap the same
        // immediate executor the context was created with. The manager object is not kept, yet its
        // module manager is reachable from script afterwards.
        new InstantModuleManager(context.getIdentify(), false, "biz", new DREScheduler(JSThreadManager.IMMEDIATELY_EXECUTOR),
                new DREScheduler(JSThreadManager.IMMEDIATELY_EXECUTOR), null).setInstantModuleContext(new InstantModuleContext() {
            public void callJsFunction(String objName, String functionName, Object... params) { }
            public String getBundlePath() { return null; }
            public Activity getDREActivity() { return null; }
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public Executor getJsExecutor() { return JSThreadManager.IMMEDIATELY_EXECUTOR; }
            public String getNamespace() { return null; }
        });
        // Removes any config already stored for scene 2 so the poll below can only see the one
        // this script sets.
        PrefetchStrategyManager.getInstance().prefetchConfigs.remove(2);
        // The scene 2.7 is stored under key 2, so the fraction is dropped. maxCacheTaskCount 0 and
        // loadDurationForPrepareToPause 0 come back as the defaults 5 and 5000, while
        // loadDurationForPlayToStartPrepare 0 is kept. Zero therefore counts as out of range only
        // for some fields. loadDurationForPlayToStartCache is not sent at all and also takes 5000.
        context.evaluateJavaScript("__instantModuleManager.getModule('DREVideoManager').setPrefetchStrategyInfo("
                + "{maxCacheTaskCount: 0, maxConcurrentCacheTaskCount: 3, loadDurationForPlayToStartPrepare: 0,"
                + " loadDurationForPrepareToPause: 0, shouldPauseSuspendWhenWhenSwipeOff: false}, 2.7)");

        long deadline = System.currentTimeMillis() + 30_000;
        // Polls every 10 ms for up to 30 seconds; if nothing arrives, the assertNotNull below
        // reports it.
        while (PrefetchStrategyManager.getInstance().prefetchConfigs.get(2) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        PrefetchConfigInfo config = PrefetchStrategyManager.getInstance().prefetchConfigs.get(2);
        assertNotNull(config);
        assertEquals(5, config.getMaxCacheTaskCount());
        assertEquals(3, config.getMaxConcurrentCacheTaskCount());
        assertEquals(0L, config.getLoadDurationForPlayToStartPrepare());
        assertEquals(5000L, config.getLoadDurationForPrepareToPause());
        assertEquals(5000L, config.getLoadDurationForPlayToStartCache());
        assertFalse(config.getShouldPauseSuspendWhenWhenSwipeOff());
    }
}
