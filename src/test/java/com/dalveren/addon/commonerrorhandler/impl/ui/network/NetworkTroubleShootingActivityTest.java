/*
 * Checks that the network troubleshooting screen picks its fragment from the shadow connectivity
 * manager. It shows the steps fragment while a network is active and the no-network fragment after
 * the active network is cleared. The first view beside the fragment container acts as back and
 * closes the screen.
 */
package com.dalveren.addon.commonerrorhandler.impl.ui.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalveren.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTroubleShootingActivityTest {

    private static NetworkTroubleShootingActivity open() {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(NetworkTroubleShootingActivity.class,
                new Intent(app, NetworkTroubleShootingActivity.class)).setup().get();
    }

    /**
     * Reads the text of the fragment container's first child, which holds the shown fragment's
     * text.
     */
    private static String shownText(NetworkTroubleShootingActivity activity) {
        ViewGroup container = activity.findViewById(R.id.fragmentLayout);
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    @Test
    public void showsStepsWhenConnectedAndNoNetworkOtherwiseAndBackCloses() {
        NetworkTroubleShootingActivity connected = open();
        assertTrue(connected.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)
                instanceof TroubleshootingFragment);
        assertEquals(connected.getString(R.string.network_troubleshooting_steps), shownText(connected));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network affects only screens opened afterwards, so a new screen is
        // opened below.
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkTroubleShootingActivity offline = open();
        assertTrue(offline.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout)
                instanceof NoNetworkFragment);
        assertEquals(offline.getString(R.string.network_troubleshooting_no_network), shownText(offline));

        ((ViewGroup) offline.findViewById(R.id.fragmentLayout).getParent()).getChildAt(0).performClick();
        // The first child of the container's parent, clicked just above, acts as back and finishes
        // the screen.
        assertTrue(offline.isFinishing());
    }
}
