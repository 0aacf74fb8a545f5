/*
 * Tests SszLvReactParallaxHeaderContainerViewManager: props given in dp are expected in pixels on
 * the header view, and the reset command is expected to move the header's content back to
 * translation 0. The reset is tried without and with its boolean argument, the second time idling
 * the main looper 400 ms before checking.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalveren.app.react.ReactHost;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SszLvReactParallaxHeaderContainerViewManagerTest {
    private final ReactHost host = new ReactHost();

    @Test
    public void headerTakesItsSizesInPixelsAndResetMovesItsContentBack() {
        // Dp conversion depends on DisplayMetricsHolder, so it is initialised before any prop is
        // applied.
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(host.context);
        float density = host.context.getResources().getDisplayMetrics().density;
        SszLvReactParallaxHeaderContainerViewManager manager = host.viewManager("SSZLVParallaxHeaderContainer");
        ThemedReactContext themed = new ThemedReactContext(host.context, host.context);
        ParallaxHeaderContainerView header = manager.createViewInstance(themed);

        manager.updateProperties(header, new ReactStylesDiffMap(JavaOnlyMap.of(
                "headerHeight", 100.5, "speedRatio", 0.5, "stopY", 20.0, "quickReturn", true)));
        // The cast truncates, so 100.5 dp at density 1 gives 100 px and at density 2 gives 201 px.
        assertEquals((int) (100.5 * density), header.getHeaderHeight());
        assertEquals((int) (20 * density), header.getStopY());
        assertEquals(0.5f, header.getSpeedRatio(), 0f);
        assertTrue(header.getQuickReturn());

        View content = new View(themed);
        header.addView(content);
        // The command id is looked up by name rather than hard-coded.
        int reset = manager.getCommandsMap().get("resetParallaxViewToFullyShowed");
        content.setTranslationY(-40f);
        // With false the content is expected back at 0 right away, without idling.
        manager.receiveCommand(header, reset, JavaOnlyArray.of(false));
        assertEquals(0f, content.getTranslationY(), 0f);

        content.setTranslationY(-40f);
        // With true the test idles the looper 400 ms before checking, so the move may be animated.
        manager.receiveCommand(header, reset, JavaOnlyArray.of(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0f, content.getTranslationY(), 0f);
    }
}
