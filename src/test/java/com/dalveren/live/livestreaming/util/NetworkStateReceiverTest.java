/*
 * Checks that NetworkStateReceiver is declared in the manifest for connectivity broadcasts and
 * that, once registered at runtime, it reports each change of the active network type to its
 * listener only once. The setNetwork helper swaps the shadow ConnectivityManager's active network,
 * sends the connectivity broadcast and drains the main looper, so each step is fully handled
 * before the next one starts.
 */
package com.dalveren.live.livestreaming.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @Test
    public void reportsEachChangeOfNetworkTypeOnceAndIgnoresOtherBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager which receivers in this app's own package answer the
        // connectivity action, which proves the manifest entry and not just the registration made
        // below.
        List<ResolveInfo> declared = app.getPackageManager()
                .queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()), 0);
        boolean inManifest = false;
        for (ResolveInfo info : declared) {
            // With |= the flag stays true once any declared receiver matches by class name.
            inManifest |= info.activityInfo.name.equals(NetworkStateReceiver.class.getName());
        }
        assertTrue(inManifest);

        NetworkStateReceiver receiver = new NetworkStateReceiver();
        List<Integer> types = new ArrayList<>();
        // Each type the receiver reports is appended, so the list keeps the order of the calls.
        receiver.listener = types::add;
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        setNetwork(manager, ConnectivityManager.TYPE_WIFI, true);
        // The same Wi-Fi state a second time must add nothing, so a broadcast whose type did not
        // change is dropped.
        setNetwork(manager, ConnectivityManager.TYPE_WIFI, true);
        // A broadcast with another action never reaches the receiver, whose filter admits only
        // connectivity changes.
        app.sendBroadcast(new Intent("android.intent.action.AIRPLANE_MODE"));
        setNetwork(manager, ConnectivityManager.TYPE_MOBILE, true);
        setNetwork(manager, ConnectivityManager.TYPE_MOBILE, false);
        // Traced: Wi-Fi gives 1, the repeat and the other broadcast add nothing, mobile gives 2,
        // and the disconnected mobile network gives -1.
        assertEquals(List.of(1, 2, -1), types);
    }

    private static void setNetwork(ConnectivityManager manager, int type, boolean connected) {
        // Detailed and coarse state both follow connected; the 0 is the subtype and true marks the
        // network available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receiver's onReceive before the helper returns, so the listener sees the
        // broadcasts in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
