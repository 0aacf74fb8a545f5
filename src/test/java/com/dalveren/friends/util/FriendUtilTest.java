/*
 * Checks that FriendUtil.hasContactPermission reads the READ_CONTACTS runtime grant on each call
 * rather than once. Robolectric's application shadow denies the permission and then grants it, and
 * the result changes from false to true.
 */
package com.dalveren.friends.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendUtilTest {

    @Test
    public void contactPermissionFollowsTheRuntimeGrant() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        assertFalse(FriendUtil.hasContactPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(FriendUtil.hasContactPermission());
    }
}
