/*
 * Tests EllipsisTextView built by RTCEllipsisTextViewManager, inside a ThemedReactContext whose
 * UIManagerModule hands out a proxy EventDispatcher that records every dispatched event. The
 * caption is laid out at a fixed 300 px width so it runs past two lines; taps are then placed from
 * the resulting Layout's line positions. Native graphics mode gives real text measurement, so the
 * line breaks and tap positions come from actual glyph widths.
 */
package com.dalveren.sz.bizcommon.rn.expandText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.app.react.ReactHost;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RTCEllipsisTextViewManagerTest {
    private static final String TEXT = "a long caption that runs well over two lines of this narrow text view "
            + "and ends with the tag #summersale";
    private final ReactHost host = new ReactHost();
    private final List<Event<?>> events = new ArrayList<>();

    private ThemedReactContext page() {
        // Only dispatchEvent records its event; every other method on the proxy does nothing and
        // returns null.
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
                // Every module request gets the same UIManagerModule; Class.cast throws if a
                // caller asks for any other module type.
                return type.cast(uiManager);
            }
        };
    }

    /**
     * Width is exactly 300 and height unbounded, then layout() places the view so getLayout() and
     * line bounds are valid.
     */
    private static void measure(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
    }

    /**
     * Down and up at the same instant and point make a tap with no movement.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void textOverItsRowsEndsWithThePagesEllipsisWhichExpands() {
        RTCEllipsisTextViewManager manager = host.viewManager("RCTEllipsisText");
        EllipsisTextView view = manager.createViewInstance(page());
        view.setId(5);
        // The five-character suffix " more" is why the check below strips five characters.
        manager.setEllipsizeText(view, " more");
        manager.setEllipsizeColor(view, "#FF0000");
        view.setNumberOfLines(2);
        view.setText(TEXT);
        measure(view);

        String shown = view.getText().toString();
        assertTrue(shown, shown.endsWith(" more"));
        assertTrue(shown.length() < TEXT.length());
        // What remains before the suffix must be a prefix of TEXT, so the cut was made at the end.
        assertTrue(TEXT.startsWith(shown.substring(0, shown.length() - 5)));
        assertEquals(2, view.getLayout().getLineCount());
        // The first recorded event must report the text as over its rows.
        assertEquals("TextOverRowsEvent", events.get(0).getEventName());
        assertEquals(Boolean.TRUE, ((EllipsisTextView.EllipsisEvent) events.get(0)).getOverRows());

        Layout layout = view.getLayout();
        // Two pixels inside the end of the second line, where the suffix is drawn, is expected to
        // give an ExpandEvent.
        tap(view, layout.getLineRight(1) - 2, layout.getLineBottom(1) - 2);
        assertEquals("ExpandEvent", events.get(events.size() - 1).getEventName());
        // Twenty pixels below the last line is outside the text and expected to give the
        // blank-background event.
        tap(view, layout.getLineLeft(0) + 2, layout.getLineBottom(1) + 20);
        assertEquals("OnPressBlankBackground", events.get(events.size() - 1).getEventName());

        // With no line limit the full text is expected back and the view no longer over its rows.
        view.setNumberOfLines(0);
        measure(view);
        assertEquals(TEXT, view.getText().toString());
        assertFalse(view.isOverRows());
    }
}
