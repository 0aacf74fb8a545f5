package com.dalveren.app.react;

import static org.junit.Assert.assertNotNull;

import com.dalveren.app.sdk.modules.AppReactModule;
import com.dalveren.sdk.Sdk;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;
import java.util.concurrent.TimeUnit;

/**
 * Plays React's JavaScript side for tests: takes the packages from the app's React module, as the
 * launch hands it to the SDK, makes their modules and view managers, and collects what a
 * promise is resolved or rejected with and the events that modules send to the page.
 */
public final class ReactHost {
    public final ReactApplicationContext context =
            new ReactApplicationContext(RuntimeEnvironment.getApplication());

    /** React's instance as the tests play it; its events are what modules sent to the page. */
    public final PageInstance instance = new PageInstance();

    public final List<String> events = instance.events;

    public ReactHost() {
        context.initializeWithInstance(instance);
    }

    public AppReactModule module() {
        AppReactModule module = (AppReactModule) Sdk.modules.reactModule;
        assertNotNull(module);
        return module;
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T nativeModule(String name) {
        for (ReactPackage reactPackage : module().getReactPackages()) {
            for (NativeModule candidate : reactPackage.createNativeModules(context)) {
                if (name.equals(candidate.getName())) return (T) candidate;
            }
        }
        throw new AssertionError("no native module " + name);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewManager<?, ?>> T viewManager(String name) {
        for (ReactPackage reactPackage : module().getReactPackages()) {
            for (ViewManager<?, ?> candidate : reactPackage.createViewManagers(context)) {
                if (name.equals(candidate.getName())) return (T) candidate;
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    /** Calls a module's method with a new promise and gives what it answers. */
    public static String call(Consumer<Answer> method) {
        Answer answer = new Answer();
        method.accept(answer);
        return answer.await();
    }

    /**
     * A promise that records its answer: the resolved value as text, or "reject:" and the
     * rejection's message (React's own promise writes rejections into native maps).
     */
    public static final class Answer implements Promise {
        public final JavaOnlyArray values = new JavaOnlyArray();
        private final CountDownLatch settled = new CountDownLatch(1);
        public final Promise promise = this;

        @Override public void resolve(Object value) { settle(value == null ? null : String.valueOf(value)); }
        @Override public void reject(String code, String message) { settle("reject:" + message); }
        @Override public void reject(String code, Throwable e) { settle("reject:" + e.getMessage()); }
        @Override public void reject(String code, String message, Throwable e) { settle("reject:" + message); }
        @Override public void reject(Throwable e) { settle("reject:" + e.getMessage()); }
        @Override public void reject(Throwable e, WritableMap userInfo) { reject(e); }
        @Override public void reject(String code, WritableMap userInfo) { settle("reject:" + code); }
        @Override public void reject(String code, Throwable e, WritableMap userInfo) { reject(code, e); }
        @Override public void reject(String code, String message, WritableMap userInfo) { reject(code, message); }
        @Override public void reject(String code, String message, Throwable e, WritableMap userInfo) { reject(code, message); }
        @Override public void reject(String message) { settle("reject:" + message); }

        private synchronized void settle(String value) {
            values.pushString(value);
            settled.countDown();
        }

        public String get() {
            return values.size() == 0 ? null : values.getString(0);
        }

        /** Waits for an answer given on another thread. */
        public String await() {
            try {
                settled.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return get();
        }
    }
}
