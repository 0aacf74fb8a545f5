/*
 * Tests the user-info module before and after a user is put in the application's user store. It
 * checks the logged-in status, the password flag, the account info and a login nonce, which is
 * issued only when someone is logged in.
 */
package com.dalveren.addon;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.userinfo.bridge.react.RNUserInfoModule;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactHost;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoModuleTest {
    private final ReactHost host = new ReactHost();

    @Test
    public void pagesReadTheLoggedInUserAndGetANonceOnlyWhenLoggedIn() {
        RNUserInfoModule module = host.nativeModule("GAUserInfo");
        assertEquals("{\"code\":0,\"status\":false}", call(module::isLoggedIn));
        // While logged out, the nonce request answers with code 1 and data status 1, and carries
        // no nonce.
        assertEquals("{\"data\":{\"status\":1},\"code\":1}", call(a -> module.requestLoginNonce(null, a)));

        UserInfo user = new UserInfo();
        user.userId = 42;
        user.username = "ana";
        user.hasPassword = true;
        // Storing the user in the app component's user store changes what the module answers on
        // the calls below.
        ShopeeApplication.getInstance().appComponent.userStore().setUserInfo(user);

        assertEquals("{\"code\":0,\"status\":true}", call(module::isLoggedIn));
        // A true hasPassword is reported as the number 1.
        assertEquals("{\"code\":0,\"status\":1}", call(module::hasPassword));
        // shopId and isSeller were never set, so they come out as 0 and false.
        assertEquals("{\"code\":0,\"accountInfo\":{\"userId\":42,\"username\":\"ana\",\"shopId\":0,\"isSeller\":false}}",
                call(a -> module.getAccountInfo(null, a)));
        String nonce = call(a -> module.requestLoginNonce(null, a));
        // The nonce must be 32 lowercase hex characters; if the match fails, the whole answer is
        // shown as the assertion message.
        assertTrue(nonce, nonce.matches("\\{\"data\":\\{\"status\":0,\"nonce\":\"[0-9a-f]{32}\"},\"code\":0}"));
    }
}
