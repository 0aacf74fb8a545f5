/*
 * Checks the dynamic-feature module's JSON answers: which named modules count as installed, that
 * an unknown React bundle is refused, and that downloading an installed module echoes its session
 * and sends the host a page event. Each test builds its own ReactHost, so events recorded in one
 * cannot show up in the other.
 */
package com.dalveren.addon;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;

import com.dalveren.addon.dynamicfeatures.bridge.react.RNDynamicFeaturesModule;
import com.dalveren.app.react.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RNDynamicFeaturesModuleTest {

    @Test
    public void modulesBuiltIntoTheAppAreInstalledAndOthersNot() {
        RNDynamicFeaturesModule features = new ReactHost().nativeModule("DynamicFeatures");
        // The answer keeps the order of the requested names: the first is expected to be installed
        // and camera is not.
        assertEquals("{\"error\":0,\"data\":{\"modules\":[{\"moduleName\":\"dfpluginshopee16\",\"installed\":true},"
                        + "{\"moduleName\":\"camera\",\"installed\":false}]}}",
                call(a -> features.checkInstalledModules("{\"moduleNames\":[\"dfpluginshopee16\",\"camera\"]}", a)));
        assertEquals("{\"error\":1,\"errorMessage\":\"No such bundle: home\"}",
                call(a -> features.downloadRNBundles("{\"rnBundleNames\":[\"home\"]}", a)));
    }

    @Test
    public void anInstalledDownloadSendsThePageOnAndAnswers() {
        ReactHost host = new ReactHost();
        RNDynamicFeaturesModule features = host.nativeModule("DynamicFeatures");
        // The sessionId in the answer is the 0 passed as the first argument.
        assertEquals("{\"error\":0,\"data\":{\"sessionId\":0,\"moduleNames\":[\"dfpluginlivetech\"]}}",
                call(a -> features.downloadModules(0, "{\"moduleNames\":[\"dfpluginlivetech\"],\"pageName\":\"live\"}", a)));
        // The request's pageName comes back as a GoToPage app event, recorded by the host as
        // name:payload.
        assertEquals(Collections.singletonList("didReceiveAppEvent:{\"type\":\"GoToPage\",\"data\":{\"pageName\":\"live\"}}"),
                host.events);
    }
}
