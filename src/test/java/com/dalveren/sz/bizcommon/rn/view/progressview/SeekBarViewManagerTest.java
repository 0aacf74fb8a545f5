/*
 * Checks the progress bar view manager registered as MMSPlayerProgressBar. page() builds a themed
 * context whose UIManagerModule hands out a recording EventDispatcher, so every event the bar
 * dispatches lands in events, in order. The bar is laid out at 1000 by 40 pixels and gets its
 * progress from the page. Raw touches then show two cases: a bar that is not highlighted is
 * disabled, hides its thumb and reports nothing, while a highlighted bar reports a drag as a
 * touch-down, changes and a release.
 */
package com.dalveren.sz.bizcommon.rn.view.progressview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalveren.app.react.ReactHost;
import com.dalveren.sz.bizcommon.rn.view.progressview.event.ProgressChangedEvent;
import com.dalveren.sz.bizcommon.rn.view.progressview.event.TouchDownEvent;
import com.dalveren.sz.bizcommon.rn.view.progressview.event.TouchReleaseEvent;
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
public class SeekBarViewManagerTest {
    private final ReactHost host = new ReactHost();
    private final List<Event<?>> events = new ArrayList<>();

    private ThemedReactContext page() {
        // The dynamic proxy records the argument of each dispatchEvent call and returns null from
        // every method.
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
                // Every module request gets this UIManagerModule, so asking for any other module
                // type fails the cast.
                return type.cast(uiManager);
            }
        };
    }

    /**
     * Builds one MotionEvent at the given x and a fixed y of 20, inside the 40-pixel height, and
     * sends it straight to the bar.
     */
    private static void touch(View bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
    }

    @Test
    public void barShowsThePagesProgressAndReportsAUsersDrag() {
        SeekBarViewManager manager = host.viewManager("MMSPlayerProgressBar");
        ProgressSeekBar bar = (ProgressSeekBar) manager.createViewInstance(page());
        bar.setId(7);
        manager.setAlignment(bar, 0);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 40);
        // With alignment 0, the bottom padding is half of what the 40-pixel height leaves after
        // the thumb's minimum height. For example, a 20-pixel thumb gives (40 - 20) / 2 = 10.
        assertEquals((40 - bar.getThumb().getMinimumHeight()) / 2, bar.getPaddingBottom());

        manager.setProgress(bar, 0.25);
        // Progress arrives as a fraction and is stored out of 1000, so 0.25 becomes 250.
        assertEquals(250, bar.getProgress());
        assertFalse(bar.isEnabled());
        assertEquals(0, bar.getThumb().getAlpha());
        touch(bar, MotionEvent.ACTION_DOWN, 500);
        assertTrue(events.isEmpty());

        manager.isHighlight(bar, true);
        assertEquals(255, bar.getThumb().getAlpha());
        touch(bar, MotionEvent.ACTION_DOWN, 500);
        touch(bar, MotionEvent.ACTION_MOVE, 800);
        touch(bar, MotionEvent.ACTION_UP, 800);
        assertEquals(7, events.get(0).getViewTag());
        assertTrue(events.get(0) instanceof TouchDownEvent);
        ProgressChangedEvent moved = (ProgressChangedEvent) events.get(events.size() - 2);
        assertTrue(moved.getFromUser());
        TouchReleaseEvent released = (TouchReleaseEvent) events.get(events.size() - 1);
        assertEquals(bar.getProgress() / 1000.0, released.getProgress(), 0);
        // The release carries the bar's progress as a fraction of 1000. A drag ending at x = 800
        // on the 1000-pixel bar is only checked to fall between 0.7 and 0.9.
        assertTrue(released.getProgress() > 0.7 && released.getProgress() < 0.9);

        int dragged = bar.getProgress();
        // A down and an up at x = 100, with no move between them, leave the progress where the
        // drag left it.
        touch(bar, MotionEvent.ACTION_DOWN, 100);
        touch(bar, MotionEvent.ACTION_UP, 100);
        assertEquals(dragged, bar.getProgress());
    }
}
