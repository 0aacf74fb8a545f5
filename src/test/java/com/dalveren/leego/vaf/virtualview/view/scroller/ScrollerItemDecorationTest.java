/*
 * Checks the horizontal gaps that two scroller item decorations give a list's items. list() builds
 * a RecyclerView of four fixed 100-pixel items with the given layout manager and decoration, and
 * lays it out at 1000 by 1000 pixels. horizontalGaps() then reads each laid-out child's left and
 * right decoration widths back through the layout manager as space-separated "left/right" pairs.
 */
package com.dalveren.leego.vaf.virtualview.view.scroller;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollerItemDecorationTest {
    private final Scroller scroller =
            new Scroller(new VafContext(RuntimeEnvironment.getApplication()), new ViewCache());

    /**
     * The list is measured and laid out at an exact 1000 pixels because a RecyclerView has no
     * children until layout. Without that step, horizontalGaps would return an empty string. Four
     * 100-pixel items plus their gaps fit in 1000 pixels, so all four are counted.
     */
    private RecyclerView list(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration decoration) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private String horizontalGaps(RecyclerView list) {
        StringBuilder gaps = new StringBuilder();
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            gaps.append(lm.getLeftDecorationWidth(child)).append('/').append(lm.getRightDecorationWidth(child)).append(' ');
        }
        return gaps.toString().trim();
    }

    @Test
    public void listEdgesTakeTheFirstAndLastSpaceAndInnerEdgesHalfTheSpan() {
        RecyclerView list = list(new LinearLayoutManager(RuntimeEnvironment.getApplication(), RecyclerView.HORIZONTAL, false),
                new HorizontalListViewItemDecoration(scroller, 10, 20, 8));
        // With the values 10, 20 and 8, the first item's left gap is 10 and the last item's right
        // gap is 20. Every inner edge gets half of 8, which is 4.
        assertEquals("10/4 4/4 4/4 4/20", horizontalGaps(list));
    }

    @Test
    public void gridLeftColumnTakesTheFirstSpaceAndRightColumnTheLast() {
        RecyclerView list = list(new GridLayoutManager(RuntimeEnvironment.getApplication(), 2),
                new VerticalGridViewItemDecoration(scroller, 10, 20, 8));
        // In two columns each row repeats the same pattern. The left column starts with 10, the
        // right column ends with 20, and the edge between them takes 4 on each side.
        assertEquals("10/4 4/20 10/4 4/20", horizontalGaps(list));
    }
}
