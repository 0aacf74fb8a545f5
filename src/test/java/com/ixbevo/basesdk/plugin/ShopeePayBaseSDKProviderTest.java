/*
 * Boots the application under Robolectric, then checks that the SDK provider's navigation route
 * and token service already exist. It collects by name the native modules that the provider's
 * React packages create, and calls two of them through reflection in the way the React bridge
 * would. The call helper records each promise settlement in a list and parses the single JSON
 * answer. Account info is refused with errorCode 1 until a user is put in the application's user
 * store; after that it answers errorCode 0 and uid "42".
 */
package com.ixbevo.basesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.plugin.PluginManager;
import com.dalveren.base.BaseAppProvider;
import com.dalveren.base.react.ReactPackageProvider;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbevo.network.gateway.token.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShopeePayBaseSDKProviderTest {

    @Test
    public void startedAtLaunchItsRoutesAndReactModulesAnswerThePage() throws Exception {
        // Nothing in the test registers this route or token service, so both must already exist
        // once the application under test has been created.
        assertNotNull(Navigator.findRoute(NavigationPath.of("shopeepay_homepage")));
        assertNotNull(TokenManager.getInstance().getTokenService());

        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Map<String, NativeModule> modules = new HashMap<>();
        // Only providers of the SDK's class contribute modules. Modules are keyed by getName, so a
        // later module with the same name replaces an earlier one.
        for (BaseAppProvider provider : PluginManager.getInstance().getProviders()) {
            if (provider instanceof ShopeePayBaseSDKProvider) {
                for (ReactPackage reactPackage : ((ReactPackageProvider) provider).provideReactPackages()) {
                    for (NativeModule module : reactPackage.createNativeModules(context)) {
                        modules.put(module.getName(), module);
                    }
                }
            }
        }

        // getSDKInfo takes no argument, so null is passed and the helper calls the overload that
        // takes only the promise.
        JsonObject info = call(modules.get("SPPSDKInfo"), "getSDKInfo", null);
        assertEquals(0, info.getAsJsonArray("interceptHosts").size());
        assertNotNull(info.get("version").getAsString());

        NativeModule userInfo = modules.get("SPPUserInfo");
        // No user has been stored yet, so the module refuses with errorCode 1. The order of steps
        // matters: storing the user first would change this answer.
        JsonObject refused = call(userInfo, "getAccountInfo", "{}");
        assertEquals(1, refused.get("errorCode").getAsInt());
        UserInfo user = new UserInfo();
        user.userId = 42;
        // The module reads the user store when it is called. Storing a user with id 42 between the
        // two calls turns errorCode 1 into 0, and the uid comes back as the text "42".
        ShopeeApplication.get().getComponent().userStore().setUserInfo(user);
        JsonObject account = call(userInfo, "getAccountInfo", "{}");
        assertEquals(0, account.get("errorCode").getAsInt());
        assertEquals("42", account.getAsJsonObject("data").get("uid").getAsString());
    }

    /** Calls a @ReactMethod as the bridge does, with its string argument (if any) and a promise. */
    private static JsonObject call(NativeModule module, String name, String params) throws Exception {
        JavaOnlyArray resolved = new JavaOnlyArray();
        // Resolve records its first argument cast to a String, and reject records a null. Either
        // way the promise adds one entry, which counts toward the size checked below.
        PromiseImpl promise = new PromiseImpl(args -> resolved.pushString((String) args[0]), args -> resolved.pushNull());
        // getMethods includes inherited public methods, and every method with the given name is
        // invoked. A one-parameter method gets only the promise; any other gets the string
        // argument and the promise.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                if (method.getParameterCount() == 1) method.invoke(module, promise);
                else method.invoke(module, params, promise);
            }
        }
        // Exactly one settlement is expected, and it must happen during the invoke, because
        // nothing waits for a later one.
        assertEquals(1, resolved.size());
        return JsonParser.parseString(resolved.getString(0)).getAsJsonObject();
    }
}
