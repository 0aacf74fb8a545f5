/*
 * Checks the view manager registered as SSZLVNativeRecyclerItemView. A new row fills its parent's
 * width. Props sent through updateProperties land on the row's viewType and initRowIndex, and the
 * exported direct events list onUpdateView under that same registration name.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.view;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.dalveren.app.react.ReactHost;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SszLvReactRecyclerItemViewManagerTest {
    private final ReactHost host = new ReactHost();

    @Test
    public void rowTakesItsTypeAndIndexAndAnUnsetIndexIsNone() {
        SszLvReactRecyclerItemViewManager manager = host.viewManager("SSZLVNativeRecyclerItemView");
        RecyclerItemView row = manager.createViewInstance(new ThemedReactContext(host.context, host.context));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row.getLayoutParams().width);

        manager.updateProperties(row, new ReactStylesDiffMap(JavaOnlyMap.of("viewType", "video", "initRowIndex", 4)));
        assertEquals("video", row.getViewType());
        assertEquals(4, row.getInitRowIndex());

        // Sending null for initRowIndex, rather than leaving the prop out, resets the index to -1,
        // so -1 is the value for "no row index".
        manager.updateProperties(row, new ReactStylesDiffMap(JavaOnlyMap.of("initRowIndex", null)));
        assertEquals(-1, row.getInitRowIndex());
        Map<?, ?> update = (Map<?, ?>) manager.getExportedCustomDirectEventTypeConstants().get("onUpdateView");
        assertEquals("onUpdateView", update.get("registrationName"));
    }
}
