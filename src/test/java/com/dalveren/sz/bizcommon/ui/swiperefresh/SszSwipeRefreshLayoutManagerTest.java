/*
 * Checks the refresh container manager registered as SSZRefreshControlV2. Refreshing can be set
 * both by prop and by the setNativeRefreshing command, and neither sends an event. Vertical pulls
 * sent as raw touches produce SwipeDragEvents, which are recorded through page(): its
 * UIManagerModule hands out a proxy EventDispatcher that stores each dispatched event in order.
 * Setting suppressEvents on the container turns that reporting off during a pull.
 */
package com.dalveren.sz.bizcommon.ui.swiperefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalveren.app.react.ReactHost;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SszSwipeRefreshLayoutManagerTest {
    private final ReactHost host = new ReactHost();
    private final List<Event<?>> events = new ArrayList<>();

    private ThemedReactContext page() {
        EventDispatcher dispatcher = (EventDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {EventDispatcher.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dispatchEvent")) events.add((Event<?>) args[0]);
                    return null;
                });
        UIManagerModule uiManager = new UIManagerModule(host.context, Collections.emptyList(), 0) {
            @Override
            public EventDispatcher getEventDispatcher() {
                return dispatcher;
            }
        };
        return new ThemedReactContext(host.context, host.context) {
            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> type) {
                // Every module request gets this UIManagerModule, so any other module type fails
                // the cast.
                return type.cast(uiManager);
            }
        };
    }

    /**
     * A pull is a down, one move and an up at x = 150, 10 ms apart. It ends by idling the main
     * looper so work the gesture queued runs before the checks.
     */
    private static void pull(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 150, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 150, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageSetsRefreshingAndHearsHowFarTheUserPulls() {
        SszSwipeRefreshLayoutManager manager = host.viewManager("SSZRefreshControlV2");
        SwipeRefreshContainer container = manager.createViewInstance(page());
        container.setId(9);
        // The container gets a child view and a parent, then is laid out at 300 by 600 so the
        // touches land inside it.
        container.addView(new View(host.context));
        new FrameLayout(host.context).addView(container);
        container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 300, 600);

        manager.setRefreshing(container, true);
        assertTrue(container.isRefreshing());
        manager.receiveCommand(container, "setNativeRefreshing", JavaOnlyArray.of(false));
        assertFalse(container.isRefreshing());
        // Neither the prop nor the command sends an event; only pulls do.
        assertTrue(events.isEmpty());

        float density = container.getResources().getDisplayMetrics().density;
        pull(container, 100, 300);
        SwipeDragEvent dragged = (SwipeDragEvent) events.get(0);
        assertEquals(9, dragged.getViewTag());
        // A 200-pixel pull (from 100 to 300) reports half that, 100 pixels, in dp. For a density
        // of 2 that is 50.
        assertEquals(100 / density, dragged.getDistance(), 0.01);
        assertTrue(dragged.getFromUser());
        // That pull sends exactly one event and leaves the container refreshing.
        assertEquals(1, events.size());
        assertTrue(container.isRefreshing());

        manager.setRefreshing(container, false);
        events.clear();
        container.suppressEvents = true;
        // With suppressEvents set, a 20-pixel pull sends nothing.
        pull(container, 100, 120);
        assertTrue(events.isEmpty());
        container.suppressEvents = false;
        pull(container, 100, 140);
        assertEquals(1, events.size());
        SwipeDragEvent released = (SwipeDragEvent) events.get(0);
        assertEquals(0, released.getDistance(), 0);
        // A 40-pixel pull with events on sends one event, with distance 0 and fromUser false.
        assertFalse(released.getFromUser());
    }
}
