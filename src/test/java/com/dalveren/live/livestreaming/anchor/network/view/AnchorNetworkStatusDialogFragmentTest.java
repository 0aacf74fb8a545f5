/*
 * Opens the network status dialog in a bare Robolectric activity and checks its list layout, its
 * first label and that its button dismisses it; the fragment is shown under the tag network, so
 * the final lookup by that tag proves the dismissal.
 */
package com.dalveren.live.livestreaming.anchor.network.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnchorNetworkStatusDialogFragmentTest {

    @Test
    public void dialogListsTheFourLevelsInOneRowAndItsButtonClosesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnchorNetworkStatusDialogFragment dialog = new AnchorNetworkStatusDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "network");
        // show() commits its transaction asynchronously; idling the main looper runs it so
        // requireView() has a view.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.requireView().findViewById(R.id.rv_network_status);
        // The four short labels fit the 260 dp of the dialog: one horizontal row, not the grid.
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(4, list.getAdapter().getItemCount());
        // A RecyclerView only creates item views during layout, so measuring it and laying it out
        // at 2000 by 200 px is needed before getChildAt(0) returns a row.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        TextView first = list.getChildAt(0).findViewById(R.id.tv_network_status);
        assertEquals(activity.getString(R.string.live_streaming_network_connection_good), first.getText().toString());

        TextView button = dialog.requireView().findViewById(R.id.tv_button);
        assertEquals("OK", button.getText().toString());
        button.performClick();
        // Runs the dismiss transaction queued by the click before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("network"));
    }
}
