/*
 * Checks that the edgeWidth prop of the edge-transparent view manager converts each side from dp
 * to pixels at xhdpi, where one dp is two pixels. A side missing from the map, or a null map,
 * leaves the earlier width in place.
 */
package com.dalveren.sz.view;

import static org.junit.Assert.assertEquals;

import com.dalveren.app.react.ReactHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class EdgeTransparentViewManagerTest {
    @Test
    public void edgeWidthsAreSetInPixelsAndAnAbsentSideKeepsItsWidth() {
        ReactHost host = new ReactHost();
        EdgeTransparentViewManager manager = host.viewManager("EdgeTransparentView");
        ThemedReactContext themed = new ThemedReactContext(host.context, host.context);
        EdgeTransparentView view = manager.createViewInstance(themed);

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("edgeWidth",
                JavaOnlyMap.of("left", 10.0, "top", 4.0, "right", 0.0, "bottom", 2.5))));
        // 10 dp becomes 20 px, 4 becomes 8, 0 stays 0 and 2.5 becomes 5.
        assertEquals(20, view.getLeftEdge());
        assertEquals(8, view.getTopEdge());
        assertEquals(0, view.getRightEdge());
        assertEquals(5, view.getBottomEdge());

        // Only top is given, so top becomes 2 px and left keeps 20.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("edgeWidth", JavaOnlyMap.of("top", 1.0))));
        assertEquals(20, view.getLeftEdge());
        assertEquals(2, view.getTopEdge());
        // A null edgeWidth changes no side.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("edgeWidth", null)));
        assertEquals(2, view.getTopEdge());
    }
}
