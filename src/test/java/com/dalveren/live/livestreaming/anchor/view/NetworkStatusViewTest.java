/*
 * Checks that NetworkStatusView maps pusher quality values to a visible label and icon and hides
 * itself for a value it does not map.
 */
package com.dalveren.live.livestreaming.anchor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.dalveren.live.livestreaming.anchor.pusher.NetworkQuality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusViewTest {

    @Test
    public void badgeShowsEachPusherLevelAndHidesForAnUnknownOne() {
        NetworkStatusView view = new NetworkStatusView(RuntimeEnvironment.getApplication(), null);
        view.setNetworkStatus(NetworkQuality.VeryWell.getValue());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Good", view.getMViewBinding().getTvNetworkStatus().getText().toString());
        assertNotNull(view.getMViewBinding().getIvNetworkStatus().getDrawable());
        view.setNetworkStatus(NetworkQuality.Disconnected.getValue());
        assertEquals("Lost", view.getMViewBinding().getTvNetworkStatus().getText().toString());
        // 7 is not one of the mapped levels: the view is hidden and keeps its last label, Lost,
        // rather than clearing it.
        view.setNetworkStatus(7);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("Lost", view.getMViewBinding().getTvNetworkStatus().getText().toString());
    }
}
