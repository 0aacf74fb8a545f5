/*
 * Checks that starting the seller support provider appends chat handlers to the chat module's
 * dispatcher list, and that three handlers are appended only when a toggle in the
 * "feature_toggles" shared preferences is set. The dispatcher comes from ChatModule.getInstance()
 * and keeps what earlier starts added, including the one made at application start. For that
 * reason the helper records the list size, runs a start action and returns only what was appended
 * after that point. Each test therefore measures its own additions.
 */
package com.dalveren.sz.sellersupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalveren.core.datastore.DataStoreManager;
import com.dalveren.core.mmkvimpl.MmkvDataStoreProvider;
import com.dalveren.sdk.modules.chat.ChatModule;
import com.dalveren.sz.sellersupport.chat.ChatAutoReplyHandler;
import com.dalveren.sz.sellersupport.chat.ChatLifecycleHandler;
import com.dalveren.sz.sellersupport.chat.ChatMessageHandler;
import com.dalveren.sz.sellersupport.chat.ChatOrderHandler;
import com.dalveren.sz.sellersupport.chat.ChatReplyHandler;
import com.dalveren.sz.sellersupport.chat.feature.flashsale.FlashSaleChatFeature;
import com.dalveren.sz.sellersupport.chat.util.ChatUtilContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SellerSupportFeatureProviderTest {

    /**
     * Returns the classes of the handlers that start appended, in append order. This works only if
     * start appends at the end and removes nothing; otherwise the window after the old size would
     * hold the wrong entries.
     */
    private static List<Class<?>> added(Runnable start) {
        List<Object> dispatcher = ChatModule.getInstance().getDispatcher();
        int before = dispatcher.size();
        start.run();
        List<Class<?>> classes = new ArrayList<>();
        // The sublist runs from the size before start to the size after it, so a start that adds
        // nothing gives an empty list.
        for (Object handler : dispatcher.subList(before, dispatcher.size())) classes.add(handler.getClass());
        return classes;
    }

    @Test
    public void appStartAddsTheSellerSupportChatHandlers() {
        // The launch graph's plugin manager started the provider with the application.
        assertSame(SellerSupportFeatureProvider.getChatContext(), ChatUtilContextHolder.INSTANCE.getBaseContext());
        // These checks look at the whole dispatcher rather than a window, because the handlers
        // come from the start that ran before the test, not from a call the test makes.
        List<Object> dispatcher = ChatModule.getInstance().getDispatcher();
        assertTrue(dispatcher.stream().anyMatch(h -> h instanceof ChatLifecycleHandler));
        assertTrue(dispatcher.stream().anyMatch(h -> h instanceof FlashSaleChatFeature));
        assertTrue(DataStoreManager.provider instanceof MmkvDataStoreProvider);
    }

    @Test
    public void flaggedHandlersAreAddedOnlyWhileTheirFlagIsOn() {
        // With the toggle unset, one init appends ten handlers: the lifecycle handler is first and
        // the message handler is tenth.
        List<Class<?>> off = added(() -> new SellerSupportFeatureProvider().init(RuntimeEnvironment.getApplication()));
        assertEquals(10, off.size());
        assertEquals(ChatLifecycleHandler.class, off.get(0));
        assertEquals(ChatMessageHandler.class, off.get(9));

        // commit writes synchronously, so the next init already reads the flag as true.
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_toggles", Context.MODE_PRIVATE).edit()
                .putBoolean("b60d312a98b9dc7eb0577ee0b5905bbb371992ecff47d062367cfe75fe4ca327", true).commit();
        List<Class<?>> on = added(() -> new SellerSupportFeatureProvider().init(RuntimeEnvironment.getApplication()));
        // With the flag on, the same ten handlers come first and the order, reply and auto-reply
        // handlers follow at positions 10 to 12.
        assertEquals(13, on.size());
        assertEquals(List.of(ChatOrderHandler.class, ChatReplyHandler.class, ChatAutoReplyHandler.class), on.subList(10, 13));
    }
}
