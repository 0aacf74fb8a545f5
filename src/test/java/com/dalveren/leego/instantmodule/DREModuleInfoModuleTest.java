/*
 * Checks DREModuleInfoModule from both ends. The registry built at launch maps its MODULE_NAME to
 * the class, and a script in a Hermes JSCContext calls getModuleInfo through a module manager and
 * reads back three outcomes. Every executor and scheduler is JSThreadManager.IMMEDIATELY_EXECUTOR,
 * so the module's work and the Promise callbacks have settled before the next evaluateJavaScript
 * reads the globals.
 */
package com.dalveren.leego.instantmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dalveren.app.dre.DREManager;
import com.dalveren.leego.js.core.engine.jsc.JSCContext;
import com.dalveren.leego.js.core.engine.jsc.JSCContextManager;
import com.dalveren.leego.js.core.engine.jsc.JSThreadManager;
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager;
import com.dalveren.leego.js.core.instantmodule.InstantModuleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executor;

/**
 * The launch's DRE task adds the engine's modules to the registry; a script asks a page's module
 * manager for DREModuleInfo and reads the bundles' versions through its Promise.
 */
@RunWith(RobolectricTestRunner.class)
public class DREModuleInfoModuleTest {

    @Test
    public void scriptReadsModuleInfoFromTheRegisteredModule() {
        assertTrue(DREManager.INSTANCE.getInitialized());
        assertEquals(DREModuleInfoModule.class,
                InstantModuleRegistry.INSTANCE.createModuleTypeCache(null).get(DREModuleInfoModule.MODULE_NAME));

        JSCContext context = JSCContextManager.INSTANCE.create(JSThreadManager.IMMEDIATELY_EXECUTOR,
                RuntimeEnvironment.getApplication(), false, JavaScriptRuntime.JsEngineType.Hermes);
        // The test plays the engine: a page's module manager with the page as the modules' context.
        new InstantModuleManager(context.getIdentify(), false, "biz", new DREScheduler(JSThreadManager.IMMEDIATELY_EXECUTOR),
                new DREScheduler(JSThreadManager.IMMEDIATELY_EXECUTOR), null).setInstantModuleContext(new InstantModuleContext() {
            public void callJsFunction(String objName, String functionName, Object... params) { }
            public String getBundlePath() { return null; }
            public Activity getDREActivity() { return null; }
            // Only the Android context and the JS executor are real; the other members return null
            // or do nothing.
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public Executor getJsExecutor() { return JSThreadManager.IMMEDIATELY_EXECUTOR; }
            public String getNamespace() { return null; }
        });
        // The three calls cover a duplicated name, a number in place of a name, and a null list,
        // and each stores its outcome in a global.
        context.evaluateJavaScript("var info = __instantModuleManager.getModule('DREModuleInfo');"
                + "info.getModuleInfo(['searchModule', 'searchModule']).then(function(v) { globalThis.result = v; });"
                + "info.getModuleInfo([1]).catch(function(e) { globalThis.failed = e; });"
                + "info.getModuleInfo(null).catch(function(e) { globalThis.missing = e; });");
        // The duplicated name yields a single entry; result is JSON text, and the version code
        // reads -1.
        assertEquals("{\"searchModule\":{\"versionCode\":-1}}", context.evaluateJavaScript("String(result)"));
        // A number in the list makes the Promise reject with an error whose text names
        // ClassCastException.
        assertTrue(String.valueOf(context.evaluateJavaScript("failed")).contains("ClassCastException"));
        // A null list makes the Promise reject with the message "moduleNames is null".
        assertEquals("moduleNames is null", context.evaluateJavaScript("missing"));
    }
}
