/*
 * Checks that the SDK helper sees no user until one is stored through the app component's user
 * store, then reads the id and display name from that store.
 */
package com.dalveren.livetechsdk.trackreport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopeeSdkHelperTest {

    @Test
    public void theLoggedInUserComesFromTheAppsUserStoreThroughTheSdkModules() {
        assertFalse(ShopeeSdkHelper.isLoggedIn());
        // With no user, the id used as prefix is 0, so "_live" becomes "0_live".
        assertEquals("0_live", ShopeeSdkHelper.withUserId("_live"));

        UserInfo user = new UserInfo();
        user.userId = 77L;
        user.username = "ana";
        // The user is set through the application's component, the same store the helper reads.
        ShopeeApplication.get(RuntimeEnvironment.getApplication()).appComponent.userStore().setUserInfo(user);
        assertTrue(ShopeeSdkHelper.isLoggedIn());
        assertEquals(77L, ShopeeSdkHelper.getUserId());
        assertEquals("ana", ShopeeSdkHelper.getUserDisplayName());
    }
}
