/*
 * Tests Hermes contexts from the context manager: plain evaluation, calls through JSValue handles,
 * routing of script errors, calls into an instant module, and the lifetime of a shared context.
 * TestMathModule is called from script by its registered name and covers a return value, a promise
 * parameter and a map parameter. newContext builds unshared contexts on the immediate executor, so
 * each script result can be read right after evaluateJavaScript returns. The shared-context test
 * instead acquires one wrapper twice by group name, then releases it twice and waits for its
 * executor.
 */
package com.dalveren.leego.js.core.engine.jsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.engine.jsc.jni.DREException;
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;
import com.dalveren.leego.js.core.instantmodule.BaseInstantModule;
import com.dalveren.leego.js.core.instantmodule.IInstantModuleRegister;
import com.dalveren.leego.js.core.instantmodule.InstantModule;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager;
import com.dalveren.leego.js.core.instantmodule.InstantModuleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JSCContextManagerTest {

    /**
     * Scripts reach the module by this registered name through getModule, not by the Java class
     * name.
     */
    @InstantModuleComponent("TestMath")
    public static class TestMathModule extends BaseInstantModule {
        public TestMathModule(InstantModuleContext context) {
            super(context);
        }

        @JsMethod
        public double add(double a, double b) {
            return a + b;
        }

        @JsMethod
        public void upper(String text, DREPromise promise) {
            if (text == null) {
                promise.reject(new Exception("text is null"));
            } else {
                promise.resolve(text.toUpperCase());
            }
        }

        @JsMethod
        public String first(DREMap map) {
            return map.getString("0");
        }
    }

    private static JSCContext newContext() {
        return JSCContextManager.INSTANCE.create(JSThreadManager.IMMEDIATELY_EXECUTOR,
                RuntimeEnvironment.getApplication(), false, JavaScriptRuntime.JsEngineType.Hermes);
    }

    @Test
    public void evaluatesScriptsAndCallsFunctions() {
        JSCContext context = newContext();
        // Script numbers come back as Double: 1 + 2 evaluates to 3.0, not Integer 3.
        assertEquals(3.0, context.evaluateJavaScript("var n = 1 + 2; n"));
        assertEquals(false, context.evaluateJavaScript("__IS_DEBUG__"));
        context.evaluateJavaScript("var greeter = { hi: function(name) { return 'hi ' + name; } };", "greeter.js");
        // An object result is returned as a JSValue handle to the live script object rather than a
        // copy of its fields.
        JSValue greeter = (JSValue) context.evaluateJavaScript("greeter");
        assertEquals("hi dre", greeter.syncCallFunction("hi", "dre"));
        // set writes through the handle, so script sees count 41 and greeter.count + 1 evaluates
        // to 42.0.
        greeter.set("count", 41);
        assertEquals(42.0, context.evaluateJavaScript("greeter.count + 1"));
        context.release();
        // After release the runtime registered under the context's identity is no longer alive.
        assertFalse(JavaScriptRuntime.isAlive(context.getIdentify()));
    }

    @Test
    public void scriptErrorsGoToTheContextsCallback() {
        JSCContext context = newContext();
        List<Exception> errors = new ArrayList<>();
        // The callback is keyed by this context. A failing script then returns null from
        // evaluateJavaScript instead of throwing, and exactly one exception reaches the callback,
        // with a message naming the missing function.
        DREException.addJSContextExceptionCallback(context, "bundle", errors::add);
        assertNull(context.evaluateJavaScript("undefinedFunction()", "bad.js"));
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getMessage().contains("undefinedFunction"));
    }

    @Test
    public void scriptCallsARegisteredInstantModule() {
        // The register is added to the global registry before the context and manager exist, so
        // the manager built below offers TestMathModule. It returns no providers, only the module
        // class.
        InstantModuleRegistry.INSTANCE.addInstantModuleRegister(new IInstantModuleRegister() {
            @Override
            public List<Class<? extends InstantModule>> getInstantModules(List<String> packageNames) {
                return Collections.singletonList(TestMathModule.class);
            }

            @Override
            public List<Pair<Class<? extends InstantModule>, InstantModuleManager.Provider>> getInstantModuleProviders(List<String> packageNames) {
                return null;
            }
        });
        JSCContext context = newContext();
        new InstantModuleManager(context.getIdentify(), false, "biz",
                new DREScheduler(JSThreadManager.IMMEDIATELY_EXECUTOR), new DREScheduler(JSThreadManager.IMMEDIATELY_EXECUTOR), null);
        assertEquals(5.0, context.evaluateJavaScript("__instantModuleManager.getModule('TestMath').add(2, 3)"));
        // An object's numeric keys reach a map parameter with their values.
        assertEquals("a", context.evaluateJavaScript("__instantModuleManager.getModule('TestMath').first({0: 'a'})"));
        // Both promises settle within this one evaluation, because their globals are read directly
        // afterwards with no waiting.
        context.evaluateJavaScript("var m = __instantModuleManager.getModule('TestMath');"
                + "m.upper('dre').then(function(v) { globalThis.ok = v; });"
                + "m.upper(null).catch(function(e) { globalThis.failed = e; });");
        assertEquals("DRE", context.evaluateJavaScript("ok"));
        assertEquals("text is null", context.evaluateJavaScript("failed"));
        // An unknown module name yields null rather than a script error.
        assertNull(context.evaluateJavaScript("__instantModuleManager.getModule('Missing')"));
    }

    @Test
    public void sharedContextIsDestroyedByItsLastHolder() throws Exception {
        // Two acquires with the same group name return the same wrapper, and its identity is
        // marked as shared.
        JSCContextManager.JSCContextWrapper first = JSCContextManager.INSTANCE.acquireJSContext("group", null, true, false, JavaScriptRuntime.JsEngineType.Hermes);
        JSCContextManager.JSCContextWrapper second = JSCContextManager.INSTANCE.acquireJSContext("group", null, true, false, JavaScriptRuntime.JsEngineType.Hermes);
        assertSame(first, second);
        assertTrue(JSCContextManager.INSTANCE.isShareJSContext(first.getIdentify()));
        // The shared wrapper has its own executor; script is only evaluated once that executor has
        // run one task.
        CountDownLatch ready = new CountDownLatch(1);
        first.executor.execute(ready::countDown);
        assertTrue(ready.await(30, TimeUnit.SECONDS));
        // The engine-wide manager gives every shared context the DRETimer module.
        first.evaluateJavaScript("__instantModuleManager.getModule('DRETimer').setTimeout(function() { globalThis.fired = true; }, 10);");
        // Polls up to 50 times at 20 ms, about one second, for the 10 ms timer to fire on the
        // shared context.
        for (int i = 0; i < 50 && first.evaluateJavaScript("globalThis.fired") == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(true, first.evaluateJavaScript("globalThis.fired"));
        JSCContextManager.INSTANCE.releaseContext(first, true, null);
        CountDownLatch latch = new CountDownLatch(1);
        // The completion callback is a Kotlin function type, so from Java it must return
        // Unit.INSTANCE; the latch waits for it for up to 30 seconds.
        JSCContextManager.INSTANCE.releaseContext(second, true, () -> { latch.countDown(); return kotlin.Unit.INSTANCE; });
        assertTrue(latch.await(30, TimeUnit.SECONDS));
        // Queues an empty task and sleeps 100 ms, giving the executor time to finish the teardown
        // before the runtime is checked.
        first.executor.execute(() -> { });
        Thread.sleep(100);
        assertFalse(JavaScriptRuntime.isAlive(first.getIdentify()));
    }
}
