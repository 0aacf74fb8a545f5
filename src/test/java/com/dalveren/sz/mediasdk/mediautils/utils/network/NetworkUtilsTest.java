/*
 * Checks NetworkUtils against Robolectric's ConnectivityManager shadow. activeNetwork installs the
 * application as AppContextHolder.appContext and sets the active NetworkInfo, after which the
 * availability, Wi-Fi and type queries are read. A null context or a null network must read as
 * unavailable.
 */
package com.dalveren.sz.mediasdk.mediautils.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network check that the draft page's retry rests on: no network shows the error layer instead of reloading. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @After
    public void tearDown() {
        // One test sets appContext to null, so the application is put back after every test for
        // the tests that follow.
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
    }

    private void activeNetwork(NetworkInfo info) {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = context;
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void noNetworkOrNoContextIsUnavailable() {
        // With no context at all, the type query must answer NETWORK_NO rather than throw.
        AppContextHolder.appContext = null;
        assertEquals(NetworkUtils.NetworkType.NETWORK_NO, NetworkUtils.getNetworkType());
        activeNetwork(null);
        assertFalse(NetworkUtils.isNetworkAvailable());
        assertFalse(NetworkUtils.isConnected());
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        // A connected Wi-Fi network counts as available and as Wi-Fi. The LTE mobile network set
        // next must map to NETWORK_4G and no longer count as Wi-Fi.
        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isNetworkAvailable());
        assertTrue(NetworkUtils.isWifiConnected());
        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtils.NetworkType.NETWORK_4G, NetworkUtils.getNetworkType());
        assertFalse(NetworkUtils.isWifiConnected());
    }
}
