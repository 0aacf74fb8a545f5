/*
 * Robolectric test that a new sign-in through LoginAccountActivity.startSession reaches the
 * account and chat plugins. Starting from cleared user components, both plugins are expected to
 * gain one, and the account plugin's app component is expected to be rebuilt.
 */
package com.dalveren.pluginaccount;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.dalveren.android.pluginchat.ChatComponents;
import com.dalveren.app.ui.auth2.login.LoginAccountActivity;
import com.dalveren.pluginaccount.di.plugin.PluginComponent;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountFeatureProviderTest {

    @Test
    public void aNewSignInReachesTheLoginObserversTheProvidersSubscribed() {
        // Clearing both user components first makes the later non-null checks show that this
        // sign-in created them.
        PluginAccountApp.INSTANCE.setUserComponent(null);
        ChatComponents.INSTANCE.setUserComponent(null);
        PluginComponent started = PluginAccountApp.INSTANCE.getAppComponent();
        assertNotNull(started);

        UserInfo user = new UserInfo();
        // Only userId is set on the signed-in user.
        user.userId = 7;
        LoginAccountActivity.startSession(RuntimeEnvironment.getApplication(), user, "user@example.com");

        // The account plugin builds its user component on the started plugin and initialises again.
        assertNotNull(PluginAccountApp.INSTANCE.getUserComponent());
        // The app component after sign-in must be a new instance, not the one read before it.
        assertNotSame(started, PluginAccountApp.INSTANCE.getAppComponent());
        assertNotNull(ChatComponents.INSTANCE.getUserComponent());
    }
}
