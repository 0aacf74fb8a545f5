/*
 * Checks the pager view manager registered as VerticalViewPager. Props set the orientation,
 * scrolling, the offscreen pixel limit and the start page. Adding an SszLvReactRecyclerView makes
 * the pager drive that list through an SszLvPagerLayoutManager. page() routes dispatched events
 * through a proxy that keeps only page events, as "willSelect:n" and "selected:n" strings, so
 * their order can be compared as one list.
 */
package com.dalveren.sz.bizcommon.rn.viewpage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.react.ReactHost;
import com.dalveren.app.react.ReactPage;
import com.dalveren.sz.bizcommon.rn.event.PageSelectedEvent;
import com.dalveren.sz.bizcommon.rn.event.PageWillSelectEvent;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.SszLvReactRecyclerView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VertViewPagerViewManagerTest {
    private final ReactHost host = new ReactHost();
    private final List<String> events = new ArrayList<>();

    private ThemedReactContext page() {
        EventDispatcher dispatcher = (EventDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {EventDispatcher.class}, (proxy, method, args) -> {
                    // Only PageSelectedEvent and PageWillSelectEvent are recorded. Every other
                    // event and every other dispatcher method is dropped, and each call returns
                    // null.
                    if (method.getName().equals("dispatchEvent")) {
                        Event<?> event = (Event<?>) args[0];
                        if (event instanceof PageSelectedEvent) events.add("selected:" + ((PageSelectedEvent) event).getPosition());
                        if (event instanceof PageWillSelectEvent) events.add("willSelect:" + ((PageWillSelectEvent) event).getPosition());
                    }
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

    /** The React list's pages, as the page's list would give them. */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> pages(int count) {
        // Each of the count items is a bare 10 by 10 view with nothing to bind, so any other page
        // size seen in the test comes from the pager.
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                return new RecyclerView.ViewHolder(view) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    @Test
    public void pagerAdoptsTheReactListTakesItsPropsAndTellsThePageOfAPageChange() {
        ThemedReactContext themed = page();
        VertViewPagerViewManager manager = host.viewManager("VerticalViewPager");
        ViewPager2 pager = manager.createViewInstance(themed);
        pager.setId(31);
        // offscreenPixelLimit is a two-element array, and startPosition picks page 1 of the three
        // pages added below.
        manager.updateProperties(pager, new ReactStylesDiffMap(JavaOnlyMap.of(
                "orientation", "vertical", "scrollEnabled", false,
                "offscreenPixelLimit", JavaOnlyArray.of(300.7, 0.0), "startPosition", 1)));

        SszLvReactRecyclerView list = new SszLvReactRecyclerView(themed);
        list.setAdapter(pages(3));
        // The list is added after the props are set; the checks below show the props still reach
        // its layout manager and its start page.
        manager.addView(pager, list, 0);
        ReactPage activity = Robolectric.buildActivity(ReactPage.class).setup().get();
        activity.setContentView(pager, new FrameLayout.LayoutParams(100, 200));
        // Idling the main looper lets the attached pager lay out and finish any queued work before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(list, pager.getRecyclerView());
        SszLvPagerLayoutManager layout = (SszLvPagerLayoutManager) list.getLayoutManager();
        assertEquals(RecyclerView.VERTICAL, layout.getOrientation());
        // The limit is the array's first value cut to whole pixels: 300.7 becomes 300.
        assertEquals(300, layout.get_pixelLimit());
        assertFalse(pager.isUserInputEnabled());
        // A page is as tall as the 200-pixel pager, even though its item asked for 10.
        assertEquals(200, list.getChildAt(0).getHeight());
        assertEquals(1, pager.getCurrentItem());
        // Starting at page 1 reports willSelect before selected, once each.
        assertEquals(Arrays.asList("willSelect:1", "selected:1"), events);

        events.clear();
        // One command asks for page 2 and the other for page 5, which is past the last index (2)
        // of three pages. Together they yield one willSelect:2 and two selected:2, and they leave
        // the pager on page 2.
        manager.receiveCommand(pager, 2, JavaOnlyArray.of(2));
        manager.receiveCommand(pager, 1, JavaOnlyArray.of(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("willSelect:2", "selected:2", "selected:2"), events);
        assertEquals(2, pager.getCurrentItem());
    }
}
