/*
 * Checks what app start sets up for chat. The provider holds the application, and the chat
 * utilities get the chat context. The chat setting route builds an intent for its screen, a money
 * transfer message provider is registered, and the chat service resolves to one instance. It also
 * checks that navigating to an unavailable or unknown page starts nothing, and that the login
 * observer builds a user component only for a new login.
 */
package com.dalveren.android.pluginchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.android.pluginchat.route.ChatSettingRoute;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.Navigator;
import com.dalveren.navigator.routing.ApprlRoute;
import com.dalveren.plugins.chat.moneytransfer.ui.MoneyTransferMessageProvider;
import com.dalveren.plugins.chat.utils.ChatUtils;
import com.dalveren.plugins.chatinterface.ChatService;
import com.dalveren.sdk.modules.chat.MessageProvider;
import com.dalveren.sdk.modules.chat.ChatModule;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatFeatureProviderTest {

    @Test
    public void appStartRegistersTheChatRoutesMessageProvidersAndService() {
        // The launch graph started the chat provider with the application.
        assertSame(RuntimeEnvironment.getApplication(), ChatFeatureProvider.application);
        assertSame(ChatFeatureProvider.getChatContext(), ChatUtils.baseContext);

        // The route is found by its /n/ page name in the navigator's route table.
        ApprlRoute route = Navigator.findRoute(NavigationPath.of("/n/PLUGIN_CHAT_SETTING_PAGE"));
        assertTrue(route instanceof ChatSettingRoute);
        JsonObject data = new JsonObject();
        data.addProperty("shopId", 7);
        Intent intent = route.createIntent(RuntimeEnvironment.getApplication(), data);
        assertEquals("com.dalveren.android.pluginchat.ui.setting.chatsetting.ChatSettingActivity",
                intent.getComponent().getClassName());
        // The JSON data is passed on whole as the data string extra.
        assertEquals("{\"shopId\":7}", intent.getStringExtra("data"));

        MessageProvider provider = ChatModule.getInstance().getMessageRegistry().get("money_transfer");
        assertTrue(provider instanceof MoneyTransferMessageProvider);
        // An unregistered message type gives null, not a default provider.
        assertNull(ChatModule.getInstance().getMessageRegistry().get("unknown"));
        assertTrue(ServiceRouter.getService(ChatService.class) instanceof ChatServiceImpl);
        // Two lookups return the same object, so the service is held as one instance.
        assertSame(ServiceRouter.getService(ChatService.class), ServiceRouter.getService(ChatService.class));
    }

    @Test
    public void navigatorOpensNoPageWhoseScreenIsNotInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Neither path may start an activity: the first names a page whose screen is not
        // installed, and the second names no page at all.
        new Navigator().navigate(activity, NavigationPath.of("n/PLUGIN_AUTO_REPLY_PAGE"), null);
        new Navigator().navigate(activity, NavigationPath.of("n/NO_SUCH_PAGE"), null);
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlyANewLoginRebuildsTheUserComponent() {
        // Clears any user component left from app start, so the checks below see only what the
        // observer builds.
        ChatComponents.INSTANCE.setUserComponent(null);
        ChatFeatureProvider.LoginStatusObserver observer = new ChatFeatureProvider.LoginStatusObserver();
        JsonObject event = new JsonObject();
        event.addProperty("isLoggedIn", true);
        observer.onEvent(event);
        // A null event is ignored, and a login without isNewLogin leaves the user component unset.
        observer.onEvent(null);
        assertNull(ChatComponents.INSTANCE.getUserComponent());

        event.addProperty("isNewLogin", true);
        observer.onEvent(event);
        assertNotNull(ChatComponents.INSTANCE.getUserComponent());
        // The new user component is built on the existing app component.
        assertSame(ChatComponents.INSTANCE.getAppComponent(), ChatComponents.INSTANCE.getUserComponent().getAppComponent());
    }
}
