/*
 * Checks what LiveChatProvider sets up when the plugin manager starts it: two React packages in a
 * fixed order, the chat services in the service router, and the chat core's application,
 * preference store and state listener. The second test builds a separate provider to show that
 * only its first SDK-init call registers services, and that the chat core initializer installs the
 * default token invoker when the cookie method is off.
 */
package com.dalveren.livechat.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.plugin.PluginManager;
import com.dalveren.base.BaseAppProvider;
import com.dalveren.base.react.ReactPackageProvider;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.livechat.addon.chat.ChatReactPackage;
import com.dalveren.livechat.addon.media.CustomSelectMediaHelper;
import com.dalveren.livechat.addon.media.react.select.MediaSelectReactPackage;
import com.dalveren.livechat.chatcommon.interfaces.ApplicationService;
import com.dalveren.livechat.chatcommon.interfaces.EventEmitterService;
import com.dalveren.livechat.chatcommon.interfaces.NetworkService;
import com.dalveren.livechat.chatcommon.interfaces.TrackerService;
import com.dalveren.livechat.chatcommon.interfaces.UserInfoService;
import com.dalveren.livechat.chatcommon.interfaces.image.ImageProviderInterface;
import com.dalveren.livechat.chatcommon.interfaces.nav.FloatingBubbleNavigatorService;
import com.dalveren.livechat.chatcore.ChatCoreManager;
import com.dalveren.livechat.chatcore.ChatSession;
import com.dalveren.livechat.chatcore.DefaultStateListener;
import com.dalveren.livechat.chatcore.DefaultTokenInvoker;
import com.dalveren.livechat.chatcore.token.TokenManager;
import com.dalveren.livechat.module.ApplicationModule;
import com.dalveren.livechat.module.UserInfoModule;
import com.facebook.react.ReactPackage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveChatProviderTest {

    @Test
    public void appStartRegistersTheChatServicesAndHandsChatThenMediaSelectPackages() {
        List<ReactPackage> packages = null;
        // Packages come from the registered instance; if none were found, packages would stay null
        // and the next assertion would fail.
        for (BaseAppProvider provider : PluginManager.getInstance().getProviders()) {
            if (provider instanceof LiveChatProvider) {
                packages = ((ReactPackageProvider) provider).provideReactPackages();
            }
        }
        assertNotNull(packages);
        // Exactly two packages, chat first and media selection second.
        assertEquals(2, packages.size());
        assertTrue(packages.get(0) instanceof ChatReactPackage);
        assertTrue(packages.get(1) instanceof MediaSelectReactPackage);

        // The router returns the concrete ApplicationModule, so its domain and CSAT address can be
        // read.
        ApplicationModule application = (ApplicationModule) ServiceRouter.getService(ApplicationService.class);
        assertEquals("dalveren.com.br", application.getDomain());
        assertEquals("https://chatbot.dalveren.com.br/csat?", application.getCsatUrl());
        // In this test process the user id reads as the string -1.
        assertEquals("-1", ((UserInfoModule) ServiceRouter.getService(UserInfoService.class)).getUserId());
        // Each of these services must resolve to an instance; the class name labels any failure.
        for (Class<?> service : new Class<?>[] {CustomSelectMediaHelper.class, FloatingBubbleNavigatorService.class,
                TrackerService.class, EventEmitterService.class, NetworkService.class, ImageProviderInterface.class}) {
            assertNotNull(service.getName(), ServiceRouter.getService(service));
        }
        // The cookie start set up the bubble: the app, its private store and the presenter's listener.
        assertSame(RuntimeEnvironment.getApplication(), ChatCoreManager.application);
        assertNotNull(ChatSession.INSTANCE.getPreferenceStore());
        assertSame(DefaultStateListener.INSTANCE, ChatCoreManager.getInstance().presenter.getStateListener());
    }

    @Test
    public void onlyTheFirstSdkInitRegistersAndTheTokenStartInstallsItsInvoker() {
        // A new provider, separate from the one the plugin manager started.
        LiveChatProvider provider = new LiveChatProvider();
        provider.init(RuntimeEnvironment.getApplication());
        // The first SDK-init call on this provider; the service it leaves is kept to compare
        // against a replacement.
        provider.onShopeeSdkInit();
        Object first = ServiceRouter.getService(ApplicationService.class);
        // The registration is replaced by hand; the second SDK-init call must leave that
        // replacement in place.
        ServiceRouter.register(ApplicationService.class, () -> new ApplicationModule());
        Object replaced = ServiceRouter.getService(ApplicationService.class);
        provider.onShopeeSdkInit();
        assertSame(replaced, ServiceRouter.getService(ApplicationService.class));
        // The replacement is a different object, which is what gives the check above its meaning.
        assertTrue(first != replaced);

        ChatCoreManager manager = ChatCoreManager.getInstance();
        // With the cookie method off and the invoker cleared, the initializer's invoke must
        // install the invoker itself.
        manager.shopeeCookieMethod = false;
        TokenManager.INSTANCE.setInvoker(null);
        ChatCoreInitializer.Companion.getInstance().invoke();
        // The flag is restored for later tests, since the manager is a process-wide singleton.
        manager.shopeeCookieMethod = true;
        assertTrue(TokenManager.INSTANCE.getInvoker() instanceof DefaultTokenInvoker);
    }
}
