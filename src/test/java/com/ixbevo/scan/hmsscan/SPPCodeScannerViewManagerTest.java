/*
 * Finds the "SPPCodeScannerView" view manager, either among the scan provider's React packages or
 * by constructing it directly. Views are created through the protected createViewInstance with a
 * themed context whose native-module lookup always returns one UIManagerModule. That module's
 * event dispatcher is a proxy that records each dispatched event in a list, so the tests can read
 * the error codes the views report. The first test drives setActiveMode before and after granting
 * camera permission, and with text that does not parse. The second test checks that dropping one
 * view leaves another view's reporting working.
 */
package com.ixbevo.scan.hmsscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.dalveren.app.plugin.PluginManager;
import com.dalveren.base.BaseAppProvider;
import com.dalveren.base.react.ReactPackageProvider;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.ixbevo.scan.event.ScanErrorEvent;
import com.ixbevo.scan.plugin.ShopeePayScanSDKProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SPPCodeScannerViewManagerTest {

    @Test
    public void scanProviderHandsTheScannerViewWhichReportsConfigErrorsToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        SPPCodeScannerViewManager manager = null;
        for (BaseAppProvider provider : PluginManager.getInstance().getProviders()) {
            if (provider instanceof ShopeePayScanSDKProvider) {
                for (ReactPackage reactPackage : ((ReactPackageProvider) provider).provideReactPackages()) {
                    for (ViewManager<?, ?> candidate : reactPackage.createViewManagers(reactContext)) {
                        // If several managers carry this name, the last one found wins. The cast
                        // assumes the manager with this name is of the scanner manager's class.
                        if (candidate.getName().equals("SPPCodeScannerView")) manager = (SPPCodeScannerViewManager) candidate;
                    }
                }
            }
        }
        assertNotNull(manager);

        List<Object> events = new ArrayList<>();
        // The proxy implements only EventDispatcher and answers every call with null. Only
        // dispatchEvent calls are kept, each by its event argument in the order they arrive.
        EventDispatcher dispatcher = (EventDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EventDispatcher.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dispatchEvent")) events.add(args[0]);
                    return null;
                });
        // The anonymous subclass exists only to hand out the recording dispatcher. It is built
        // with an empty list of view managers and 0 as its last argument.
        UIManagerModule uiManager = new UIManagerModule(reactContext, Collections.emptyList(), 0) {
            @Override
            public EventDispatcher getEventDispatcher() {
                return dispatcher;
            }
        };
        ThemedReactContext themed = new ThemedReactContext(reactContext, app) {
            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> type) {
                // type.cast means this lookup serves only requests for UIManagerModule; asking for
                // any other module class would throw ClassCastException.
                return type.cast(uiManager);
            }
        };
        // createViewInstance is protected in ViewManager, so reflection with setAccessible is
        // needed to create a view with the custom context.
        Method create = SPPCodeScannerViewManager.class.getDeclaredMethod("createViewInstance", ThemedReactContext.class);
        create.setAccessible(true);
        ScanView view = (ScanView) create.invoke(manager, themed);

        // Camera permission has not been granted yet, so mode 1 is answered with error 11 as the
        // first recorded event.
        manager.setActiveMode(view, "{\"mode\":1}");
        assertEquals(11, ((ScanErrorEvent) events.get(0)).getErrorCode());

        // With CAMERA granted through the Robolectric shadow, mode 0 with empty params raises no
        // error. The event count therefore stays at 1.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        manager.setActiveMode(view, "{\"mode\":0,\"params\":{}}");
        assertEquals(1, events.size());
        // Text that is not JSON is reported as error 9, which becomes the second recorded event.
        manager.setActiveMode(view, "not json");
        assertEquals(9, ((ScanErrorEvent) events.get(1)).getErrorCode());
        // The commands map ties command names to ids; "startScanning" must map to 21.
        assertEquals(21, (int) manager.getCommandsMap().get("startScanning"));
    }

    @Test
    public void aScannerViewStillReportsToThePageAfterAnotherViewIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        // Here the manager is constructed directly, so this test does not depend on the provider.
        SPPCodeScannerViewManager manager = new SPPCodeScannerViewManager();
        List<Object> events = new ArrayList<>();
        EventDispatcher dispatcher = (EventDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EventDispatcher.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dispatchEvent")) events.add(args[0]);
                    return null;
                });
        UIManagerModule uiManager = new UIManagerModule(reactContext, Collections.emptyList(), 0) {
            @Override
            public EventDispatcher getEventDispatcher() {
                return dispatcher;
            }
        };
        ThemedReactContext themed = new ThemedReactContext(reactContext, app) {
            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> type) {
                return type.cast(uiManager);
            }
        };
        Method create = SPPCodeScannerViewManager.class.getDeclaredMethod("createViewInstance", ThemedReactContext.class);
        create.setAccessible(true);
        // Both views use the same themed context, so their events reach the same recording
        // dispatcher.
        ScanView leaving = (ScanView) create.invoke(manager, themed);
        ScanView staying = (ScanView) create.invoke(manager, themed);

        // Dropping one view must leave the other view able to report: the next assertion reads an
        // event that came from the view that stayed.
        manager.onDropViewInstance(leaving);
        // No camera permission: the remaining view reports error 11 to the page.
        manager.setActiveMode(staying, "{\"mode\":0}");
        assertEquals(11, ((ScanErrorEvent) events.get(0)).getErrorCode());
    }
}
