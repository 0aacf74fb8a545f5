/*
 * Tests SszLvReactStickyRecyclerLayoutManager: it creates a StickyRecyclerView, sets
 * actionBarHeight, adds a plain View and a ParallaxHeaderContainerView, and checks which role each
 * child takes and how the header is placed. A third child then checks that a new content view
 * replaces the old while the header stays on top, and the last lines check the exported direct
 * event names.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.app.react.ReactHost;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax.ParallaxHeaderContainerView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SszLvReactStickyRecyclerLayoutManagerTest {
    private final ReactHost host = new ReactHost();

    @Test
    public void secondChildIsPinnedBelowTheActionBarOverTheList() {
        // The manager converts dp through DisplayMetricsHolder, which must be set up first.
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(host.context);
        float density = host.context.getResources().getDisplayMetrics().density;
        SszLvReactStickyRecyclerLayoutManager manager = host.viewManager("SSZLVStickyRecyclerLayout");
        ThemedReactContext themed = new ThemedReactContext(host.context, host.context);
        StickyRecyclerView layout = manager.createViewInstance(themed);
        // 56 dp becomes (int) (56 * density) px as the header's top margin, e.g. 112 at density 2.
        manager.updateProperties(layout, new ReactStylesDiffMap(JavaOnlyMap.of("actionBarHeight", 56)));

        View list = new View(themed);
        ParallaxHeaderContainerView header = new ParallaxHeaderContainerView(themed);
        // The plain view at index 0 is expected as contentView and the header at index 1 as
        // stickyHeaderView, with the layout as its progress listener.
        manager.addView(layout, list, 0);
        manager.addView(layout, header, 1);
        assertSame(list, layout.contentView);
        assertSame(header, layout.stickyHeaderView);
        assertSame(layout, header.getProgressListener());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) header.getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals((int) (56 * density), params.topMargin);

        View newList = new View(themed);
        // A later plain view replaces contentView, and the header is expected to stay the last
        // child, drawn over the list.
        manager.addView(layout, newList, 2);
        assertSame(newList, layout.contentView);
        assertSame(header, layout.getChildAt(layout.getChildCount() - 1));

        // Each exported event maps to a map whose registrationName equals the event name.
        Map<?, ?> events = manager.getExportedCustomDirectEventTypeConstants();
        assertEquals("onStickyParallaxMove", ((Map<?, ?>) events.get("onStickyParallaxMove")).get("registrationName"));
        assertEquals("onStickyHeaderChanged", ((Map<?, ?>) events.get("onStickyHeaderChanged")).get("registrationName"));
    }
}
