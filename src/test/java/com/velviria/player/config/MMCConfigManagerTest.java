/*
 * Writes a JSON config into the player's shared preferences and reads it back through
 * MMCConfigManager's static getters. The getters cover top-level and nested int and boolean
 * values, and a default for keys that are missing or hold another type. Each later write replaces
 * the whole config, except that text which does not parse leaves the previous values in force.
 */
package com.velviria.player.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMCConfigManagerTest {

    @Test
    public void theCorePlayerConfigIsReadFromThePlayersPreferencesAndFollowsTheirChanges() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("mmc-sp-core-player", Context.MODE_PRIVATE);
        // commit writes synchronously, so the stored string is in place before the first read.
        prefs.edit().putString("mmc-edp-config-coreplayer",
                "{\"mmc_xlog_support_level\":2,\"mmc_pusher_drop_frame_with_gop\":true,"
                        + "\"mmc_push\":{\"align\":true,\"level\":3}}").commit();

        assertEquals(2, MMCConfigManager.getIntegerForKey("mmc_xlog_support_level"));
        assertTrue(MMCConfigManager.getBooleanForKey("mmc_pusher_drop_frame_with_gop"));
        assertTrue(MMCConfigManager.getNestBooleanForKey("mmc_push", "align"));
        assertEquals(3, MMCConfigManager.getNestIntegerForKey("mmc_push", "level"));
        // The key is absent, so the given default of 7 comes back.
        assertEquals(7, MMCConfigManager.getIntegerForKey("absent", 7));
        // A value of another type gives the default.
        assertEquals(5, MMCConfigManager.getIntegerForKey("mmc_pusher_drop_frame_with_gop", 5));

        // A new config replaces the old one; keys it lacks are gone.
        prefs.edit().putString("mmc-edp-config-coreplayer", "{\"mmc_xlog_support_level\":4}").commit();
        assertEquals(4, MMCConfigManager.getIntegerForKey("mmc_xlog_support_level"));
        // The new config lacks this key, so the boolean getter answers false.
        assertFalse(MMCConfigManager.getBooleanForKey("mmc_pusher_drop_frame_with_gop"));

        // A config that does not parse leaves the values in force.
        prefs.edit().putString("mmc-edp-config-coreplayer", "{not json").commit();
        // The unparsable text is ignored, and the level stays at 4 from the previous config.
        assertEquals(4, MMCConfigManager.getIntegerForKey("mmc_xlog_support_level"));
    }
}
