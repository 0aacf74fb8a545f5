/*
 * Checks that HeaderViewAdapter passes item inserts from the adapter it wraps up to its own
 * observers, moved past its header rows. The wrapped adapter reports 3 items and never creates
 * holders, since no RecyclerView is attached. With one header, an insert at inner position 2 must
 * reach the outer observer as position 3.
 */
package com.dalveren.sz.mediasdk.ui.view.headerrecycleview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderViewAdapterTest {

    @Test
    public void anItemInsertedInTheWrappedAdapterIsInsertedAfterTheHeaders() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> items = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        HeaderViewAdapter adapter = new HeaderViewAdapter(items);
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        // A one-element array lets the anonymous observer write the result; -1 means no insert was
        // reported.
        int[] inserted = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        // The notification starts in the wrapped adapter, so the test sees only what the wrapper
        // forwards.
        items.notifyItemInserted(2);
        assertEquals(3, inserted[0]);
    }
}
