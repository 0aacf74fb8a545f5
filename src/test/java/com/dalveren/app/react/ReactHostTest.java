/*
 * Checks that the SDK exposes one React module object in both holders. It then checks that the
 * packages of that module yield the app's own native modules together with those of the registered
 * providers, by collecting the name of every module they create. Two modules are then called: the
 * preload module, which answers at once, and the vibration module, whose effect is read from
 * Robolectric's shadow vibrator.
 */
package com.dalveren.app.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.dalveren.app.react.modules.app.reactPreload.ReactPreloadModule;
import com.dalveren.sdk.Sdk;
import com.dalveren.sz.bizcommon.rn.vibration.VibrationHelperModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.ReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {
    private final ReactHost host = new ReactHost();

    @Test
    public void hostGathersTheAppsAndTheProvidersPackagesAndItsModulesAnswer() {
        // The same object must sit in both holders, so the host's packages are the ones the SDK
        // uses.
        assertSame(Sdk.modules.reactModule, Sdk.Holder.reactModule);
        Set<String> names = new HashSet<>();
        // Every package creates its modules against the host's context; the set drops names that
        // occur twice.
        for (ReactPackage reactPackage : host.module().getReactPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(host.context)) {
                names.add(module.getName());
            }
        }
        // The app's own modules beside those that the registered providers hand on.
        assertTrue(names.contains("ReactPreload"));
        assertTrue(names.contains("SSZMediaSDKRNModule"));
        assertTrue(names.contains("GACSLiveChat"));

        ReactPreloadModule preload = host.nativeModule("ReactPreload");
        // The answer is read with get(), not await(), so this holds only if add settles the
        // promise before it returns; otherwise get() gives null.
        ReactHost.Answer answer = new ReactHost.Answer();
        preload.add("home", answer.promise);
        assertEquals("{\"error\":1,\"errorMessage\":\"Prerender not supported\"}", answer.get());

        VibrationHelperModule vibration = host.nativeModule("VibrationHelperModule");
        // Type 0 vibrates for 25 milliseconds.
        vibration.vibrate("{\"type\":0}");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(25L, shadowOf(vibrator).getMilliseconds());
    }
}
