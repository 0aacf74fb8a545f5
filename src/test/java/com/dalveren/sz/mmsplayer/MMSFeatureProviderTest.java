/*
 * Tests MMSFeatureProvider as registered with PluginManager. Flags written to the
 * "mms_player_config" preferences are set first, then onWarmUpHeavyObjects runs, then
 * EndpointService starts, after which PlayerConfigUtil reports the flags. With the build toggle
 * on, ExoPlayerPool prepares players in the background; with the native-library switch on but no
 * library present, init leaves MmsSoInitializer.soPathMap empty.
 */
package com.dalveren.sz.mmsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.dalveren.app.plugin.PluginManager;
import com.dalveren.base.BaseAppProvider;
import com.dalveren.sz.endpoint.endpointservice.EndpointService;
import com.dalveren.sz.mmsplayer.player.exoplayer.ExoPlayerPool;
import com.dalveren.sz.mmsplayercommon.util.PlayerConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MMSFeatureProviderTest {

    /**
     * Returns the MMSFeatureProvider among PluginManager's started providers and fails the test if
     * there is none.
     */
    private static MMSFeatureProvider provider() {
        for (BaseAppProvider provider : PluginManager.getInstance().getProviders()) {
            if (provider instanceof MMSFeatureProvider) return (MMSFeatureProvider) provider;
        }
        throw new AssertionError("MMSFeatureProvider not started");
    }

    /**
     * commit writes synchronously, so the value is stored before the provider reads it.
     */
    private static void setConfig(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("mms_player_config", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    @Test
    public void anEndpointDataRefreshReloadsThePlayerConfigAndTheBuildToggleBacksUpPlayers() throws Exception {
        MMSFeatureProvider provider = provider();
        setConfig("mms_player_toggle_build_opti", "1");
        provider.onWarmUpHeavyObjects();

        EndpointService.getInstance().start();
        // After the start, the toggle reads as 1 and the pool is marked as having a prepared
        // player.
        assertEquals(1, PlayerConfigUtil.getInt("mms_player_toggle_build_opti", 0));
        assertTrue(ExoPlayerPool.getInstance().hasPreparedPlayer);
        // The backup runs on the player kit's executor and builds the players on the main thread.
        long deadline = System.currentTimeMillis() + 30_000;
        Object player = null;
        // obtain returns null until a backup player exists, so the loop drains the main looper,
        // retries, and sleeps for up to 30 s.
        while (player == null && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            player = ExoPlayerPool.getInstance().obtain();
            Thread.sleep(10);
        }
        assertNotNull(player);
    }

    @Test
    public void theNativeLibrarySwitchLoadsNothingWhereTheLibraryIsMissing() {
        setConfig("mms_player_init_so", "1");
        provider().onWarmUpHeavyObjects();
        EndpointService.getInstance().start();

        // init runs after the endpoint start, so the switch already reads 1 when init runs.
        provider().init(RuntimeEnvironment.getApplication());
        assertEquals(1, PlayerConfigUtil.getInt("mms_player_init_so", 0));
        assertTrue(MmsSoInitializer.soPathMap.isEmpty());
    }
}
