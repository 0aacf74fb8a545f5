/*
 * Robolectric tests of the camera view manager inside a ReactHost harness, with an Arguments
 * shadow installed and events sent to the page recorded in host.events. The first test applies a
 * scanning config to a camera that cannot open and expects an onError event and a toast. It then
 * checks that a command after onDropViewInstance sends nothing. The second test builds the manager
 * with a list as its metrics sink and expects a view dropped before any scan finished to be
 * reported once, with failure type 2.
 */
package com.dalveren.multifunctionalcamera.react;

import static org.junit.Assert.assertEquals;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ShadowArguments;
import com.dalveren.multifunctionalcamera.function.barcode.BarcodeExtractor;
import com.dalveren.multifunctionalcamera.react.monitor.ScanMetrics;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge.Arguments")
public class MultiFunCameraViewManagerTest {
    /**
     * The activeConfig value is a JSON string, not a map, with torch off, facing mode 0 and zoom
     * 1.0.
     */
    private static final String SCANNING =
            "{\"mode\":1,\"config\":{\"isTorchOn\":false,\"facingMode\":0,\"zoomFactor\":1.0}}";

    private final ReactHost host = new ReactHost();

    @Test
    public void scanningOnACameraThatCannotOpenTellsThePageUntilTheViewIsDropped() {
        MultiFunCameraViewManager manager = host.viewManager("CameraView");
        MultiFunCameraView view = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        // Events are recorded with the view id, which is why the expected entry is "31:onError".
        view.setId(31);

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("activeConfig", SCANNING)));
        // Applying the config tries to start the camera, and that failure is expected to produce
        // exactly one event.
        assertEquals(Arrays.asList("31:onError"), host.events);
        assertEquals("The camera could not be started", ShadowToast.getTextOfLatestToast());

        int startScanning = manager.getCommandsMap().get("startScanning");
        // While the view is live, the command still reaches the page and adds one event.
        manager.receiveCommand(view, startScanning, null);
        assertEquals(2, host.events.size());

        manager.onDropViewInstance(view);
        // After the drop, the same command must add nothing.
        manager.receiveCommand(view, startScanning, null);
        assertEquals(2, host.events.size());
    }

    @Test
    public void aScanDroppedBeforeItFinishedIsReportedCancelledOnce() {
        List<ScanMetrics> reports = new ArrayList<>();
        // reports::add collects every ScanMetrics that the manager emits.
        MultiFunCameraViewManager manager = new MultiFunCameraViewManager(new BarcodeExtractor(), null, reports::add);
        ThemedReactContext context = new ThemedReactContext(host.context, host.context);

        MultiFunCameraView view = manager.createViewInstance(context);
        manager.onDropViewInstance(view);
        // Dropping the same view twice must still give a single report.
        manager.onDropViewInstance(view);
        assertEquals(1, reports.size());
        assertEquals(2, reports.get(0).getFailureType());
    }
}
