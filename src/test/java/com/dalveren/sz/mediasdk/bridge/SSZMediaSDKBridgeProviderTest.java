/*
 * Finds the media module that the app's plugin providers give a React Native host, and drives it
 * by reflection the way the bridge calls its methods. After the host resumes with an activity, the
 * test also collects the web-bridge module names providers give a web page and checks that six
 * expected names are among them. exitMediaSDK runs first, so jobs left by earlier tests do not
 * affect the creating flag. Jobs are then created, queried and removed through the module, and
 * each answer is read as a JSON object with a code and optional data.
 */
package com.dalveren.sz.mediasdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalveren.app.plugin.PluginManager;
import com.dalveren.base.BaseAppProvider;
import com.dalveren.base.react.ReactPackageProvider;
import com.dalveren.base.web.WebBridgePackageProvider;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule;
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SSZMediaSDKBridgeProviderTest {

    @Test
    public void reactHostGetsTheMediaModuleWhichCreatesAJobAndExits() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        NativeModule module = null;
        // Looks through every React package of every provider; if several modules share the name,
        // the last one found is kept.
        for (BaseAppProvider provider : PluginManager.getInstance().getProviders()) {
            if (provider instanceof ReactPackageProvider) {
                for (ReactPackage reactPackage : ((ReactPackageProvider) provider).provideReactPackages()) {
                    for (NativeModule candidate : reactPackage.createNativeModules(context)) {
                        if (candidate.getName().equals("SSZMediaSDKRNModule")) module = candidate;
                    }
                }
            }
        }
        assertNotNull(module);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the context a current activity, which is also the activity the web packages below
        // are built with.
        context.onHostResume(activity);
        // A web page's host takes the web-bridge modules of every provider that hands them.
        Set<String> webModules = new HashSet<>();
        for (BaseAppProvider provider : PluginManager.getInstance().getProviders()) {
            if (provider instanceof WebBridgePackageProvider) {
                for (WebBridgePackage webPackage : ((WebBridgePackageProvider) provider).provideWebBridgePackages(activity)) {
                    for (WebBridgeModule<?, ?> webModule : webPackage.getModules()) webModules.add(webModule.getModuleName());
                }
            }
        }
        assertTrue(webModules.containsAll(Arrays.asList("FirstWebBridgeModule", "SecondWebBridgeModule",
                "ThirdWebBridgeModule", "FourthWebBridgeModule", "FifthWebBridgeModule", "SixthWebBridgeModule")));
        // Starts from no jobs, so isCreatingMediaJob reflects only the job made below.
        SSZMediaManager.getInstance().exitMediaSDK();

        // A config with an empty jobConfig yields code 0 and a job id under data, and the manager
        // then holds that job.
        JsonObject created = call(module, "createMediaSDKJob", "{\"jobConfig\":{}}");
        assertEquals(0, created.get("code").getAsInt());
        String jobId = created.getAsJsonObject("data").get("jobId").getAsString();
        assertNotNull(SSZMediaManager.getInstance().getJob(jobId));
        assertEquals(true, call(module, "isCreatingMediaJob", null).getAsJsonObject("data").get("isCreating").getAsBoolean());

        // Input that cannot be parsed still resolves, with code -2.
        assertEquals(-2, call(module, "createMediaSDKJob", "not json").get("code").getAsInt());
        assertEquals(0, call(module, "removeMediaSDKObserver", "{\"jobId\":\"" + jobId + "\"}").get("code").getAsInt());

        // After exit the creating flag is false, and removing the observer for the old job id
        // returns -2.
        call(module, "exitMediaSDK", null);
        assertEquals(false, call(module, "isCreatingMediaJob", null).getAsJsonObject("data").get("isCreating").getAsBoolean());
        assertEquals(-2, call(module, "removeMediaSDKObserver", "{\"jobId\":\"" + jobId + "\"}").get("code").getAsInt());
    }

    /** Calls a @ReactMethod as the bridge does, with its string argument (if any) and a promise. */
    private static JsonObject call(NativeModule module, String name, String params) throws Exception {
        JavaOnlyArray resolved = new JavaOnlyArray();
        PromiseImpl promise = new PromiseImpl(args -> resolved.pushString((String) args[0]), args -> resolved.pushNull());
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                if (method.getParameterCount() == 1) method.invoke(module, promise);
                else method.invoke(module, params, promise);
            }
        }
        assertEquals(1, resolved.size());
        return JsonParser.parseString(resolved.getString(0)).getAsJsonObject();
    }
}
