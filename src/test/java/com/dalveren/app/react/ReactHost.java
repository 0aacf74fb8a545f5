package com.dalveren.app.react;

import static org.junit.Assert.assertNotNull;

import com.dalveren.app.sdk.modules.AppReactModule;
import com.dalveren.sdk.Sdk;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Plays React's JavaScript side for tests: takes the packages from the app's React module, as the
 * launch hands it to the SDK, makes their modules and view managers, and collects what a
 * promise is resolved or rejected with.
 */
public final class ReactHost {
    public final ReactApplicationContext context =
            new ReactApplicationContext(RuntimeEnvironment.getApplication());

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

    /** A promise that records its answer: resolved values, or "reject:code:message". */
    public static final class Answer {
        public final JavaOnlyArray values = new JavaOnlyArray();
        public final PromiseImpl promise = new PromiseImpl(
                args -> values.pushString(args.length == 0 || args[0] == null ? null : String.valueOf(args[0])),
                args -> values.pushString("reject:" + args[0]));

        public String get() {
            return values.size() == 0 ? null : values.getString(0);
        }
    }
}
