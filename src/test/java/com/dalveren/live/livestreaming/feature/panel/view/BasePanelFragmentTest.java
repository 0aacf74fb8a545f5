/*
 * Checks how BasePanelFragment sets up its list, using a minimal Panel subclass run under
 * Robolectric with screen-orientation qualifiers. Panel builds a bare RecyclerView, wraps it in a
 * Binding and calls initRfView; open shows a fresh Panel with a chosen panelType in its own
 * FragmentActivity. The landscape test checks which panel types get a list that cannot scroll
 * vertically. The portrait test checks that scrolling stays on, and that laying out rows fills
 * itemLabelTrackData from each bound ProductItemView.
 */
package com.dalveren.live.livestreaming.feature.panel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.product.view.ProductItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BasePanelFragmentTest {
    /**
     * Smallest concrete panel: there is no layout file, so the one RecyclerView fills both Binding
     * slots.
     */
    public static class Panel extends BasePanelFragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView list = new RecyclerView(inflater.getContext());
            binding = new Binding(list, list);
            // Called only after binding is assigned, since the tests read the layout manager from
            // binding.recyclerView afterwards.
            initRfView();
            return list;
        }
    }

    /**
     * panelType is set before showNow so that onCreateView sees it, and showNow commits at once,
     * so the view exists on return; each call builds its own activity, so repeated opens in one
     * test never share a fragment manager.
     */
    private Panel open(int panelType) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Panel panel = new Panel();
        panel.panelType = panelType;
        panel.showNow(activity.getSupportFragmentManager(), "panel");
        return panel;
    }

    @Test
    @Config(qualifiers = "land")
    public void acrossTheScreenOnlyTheFixedPanelTypesLockTheList() {
        // In landscape, types 256 and 1024 get a layout manager that refuses vertical scrolling,
        // while type 1 keeps it.
        assertFalse(open(256).getBinding().recyclerView.getLayoutManager().canScrollVertically());
        assertFalse(open(1024).getBinding().recyclerView.getLayoutManager().canScrollVertically());
        assertTrue(open(1).getBinding().recyclerView.getLayoutManager().canScrollVertically());
    }

    @Test
    @Config(qualifiers = "port")
    public void upright_everyPanelScrolls_andEachShownProductRowReportsItsLabelData() {
        Panel panel = open(256);
        RecyclerView list = panel.getBinding().recyclerView;
        // The same type 256 that is locked in landscape scrolls upright.
        assertTrue(list.getLayoutManager().canScrollVertically());

        ProductInfoEntity tracked = new ProductInfoEntity();
        tracked.setName("Bag");
        tracked.setTrack_data("label-1");
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Position 1 is the only ProductItemView; position 0 is a plain View with no label
                // data to report.
                View row = viewType == 0 ? new ProductItemView(parent.getContext()) : new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 40));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder.itemView instanceof ProductItemView) {
                    ((ProductItemView) holder.itemView).bind(tracked);
                }
            }

            @Override
            public int getItemViewType(int position) {
                return position == 1 ? 0 : 1;
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // Position 0 still reads null after layout, as the check below shows, so this value is not
        // what is left for the plain row.
        panel.updateItemLabelTrackData(0, "stale");
        // Both rows are 40 px high, so both fit in 400 px and are bound before the map is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 400);

        assertNull(panel.itemLabelTrackData.get(0));
        assertEquals("label-1", panel.itemLabelTrackData.get(1));
    }
}
