/*
 * Checks how SSZMmcBeautyView restores cached beauty values and how it forwards an adapter
 * selection to its callback, by setting the view's fields directly. restoreBeautyValues leaves the
 * cache alone while there are no items. Once items exist, it applies the cache to adapter items
 * and also to items held only in itemMap, then nulls the cache. A null cache makes a later call do
 * nothing, while an empty map instead marks defaults as applied.
 */
package com.dalveren.sz.mediaeffect.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dalveren.sz.mediaeffect.beauty.beautyitem.BeautyItem;
import com.dalveren.sz.mediaeffect.beauty.beautyitem.SharpenItem;
import com.dalveren.sz.mediaeffect.beauty.beautyitem.SmoothItem;
import com.dalveren.sz.mediaeffect.beauty.beautyitem.WhitenItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SSZMmcBeautyViewTest {

    @Test
    public void cachedBeautyValuesAreRestoredOntoTheItemsOnce() {
        // No attribute set is given, as when the view is built in code.
        SSZMmcBeautyView view = new SSZMmcBeautyView(RuntimeEnvironment.getApplication(), null);
        // No items yet: the cached values wait.
        view.cachedBeautyVal = new HashMap<>(Map.of(12, 70, 11, 5));
        view.restoreBeautyValues(true);
        // Both cached entries survive the call made with no items present.
        assertEquals(2, view.cachedBeautyVal.size());

        SmoothItem smooth = new SmoothItem(30);
        view.adapter.getDataList().add(new SharpenItem(20));
        view.adapter.getDataList().add(smooth);
        WhitenItem whitenOffPanel = new WhitenItem(40);
        // The whiten item sits only in itemMap, not in the adapter's list, and is still expected
        // to receive cached key 13.
        view.itemMap = new HashMap<>(Map.of(13, whitenOffPanel));
        view.cachedBeautyVal.put(13, 90);

        view.restoreBeautyValues(true);

        // Once applied, the cache is set to null.
        assertNull(view.cachedBeautyVal);
        Map<Integer, Integer> values = view.getBeautyVal();
        assertEquals(Integer.valueOf(70), values.get(12));
        assertEquals(Integer.valueOf(5), values.get(11));
        assertEquals(90, whitenOffPanel.getValue());
        // Restoring values leaves no item selected.
        assertNull(view.getCurrentSelectBeautyItem());

        // Once restored, nothing more happens; with an empty record the items keep their own values.
        view.restoreBeautyValues(true);
        // With the cache null, the call changes nothing and defaults stay unapplied.
        assertEquals(false, view.defaultApplied);
        view.cachedBeautyVal = new HashMap<>();
        view.restoreBeautyValues(true);
        // An empty map marks defaults as applied, yet smooth still holds 5, the value restored
        // earlier.
        assertEquals(true, view.defaultApplied);
        assertEquals(5, smooth.getValue());
    }

    @Test
    public void choosingAnItemReachesTheCallback() {
        SSZMmcBeautyView view = new SSZMmcBeautyView(RuntimeEnvironment.getApplication(), null);
        SharpenItem sharpen = new SharpenItem(20);
        view.adapter.getDataList().add(sharpen);
        BeautyItem[] changed = new BeautyItem[1];
        // Only onItemChanged records anything; the other callbacks are empty.
        view.setMmcViewCallback(new SSZMmcBeautyView.MmcViewCallback() {
            @Override public void onBeautyChanged(com.dalveren.sz.mediaeffect.entity.BeautyParam p, boolean f) { }
            @Override public void onPanelShown() { }
            @Override public void onReset() { }
            @Override public void onItemSelected(com.dalveren.sz.mediaeffect.entity.SSZMediaBeautyItem item) { }
            @Override public void onItemChanged(int position, BeautyItem item) { changed[0] = item; }
            @Override public void onItemExposed(BeautyItem item, int position) { }
            @Override public void onItemClick(com.dalveren.sz.mediaeffect.entity.SSZMediaBeautyItem item) { }
        });

        // The adapter's listener is called directly, as a tap on row 0 would.
        view.adapter.itemListener.onItemSelected(0, sharpen);

        assertSame(sharpen, changed[0]);
    }
}
