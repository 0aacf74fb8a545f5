/*
 * Checks that starting the application registered the chatbot base provider. ChatBotBaseContext
 * holds the application, and the chat module's message registry maps chatbot_sip to a
 * ChatBotSipProvider that holds that same application.
 */
package com.dalveren.sz.chatbotbase.provider;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalveren.sdk.modules.chat.ChatModule;
import com.dalveren.sdk.modules.chat.MessageProvider;
import com.dalveren.sz.chatbotbase.ChatBotBaseContext;
import com.dalveren.sz.chatbotbase.sip.provider.ChatBotSipProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatBotBaseProviderTest {

    @Test
    public void appStartRegistersTheChatbotSipProviderWithTheChatManager() {
        // The launch graph's plugin manager started the chatbot base provider with the application.
        assertSame(RuntimeEnvironment.getApplication(), ChatBotBaseContext.INSTANCE.getApp());
        // A missing entry or a provider of a different type under chatbot_sip fails the instanceof
        // check.
        MessageProvider provider = ChatModule.getInstance().getMessageRegistry().get("chatbot_sip");
        assertTrue(provider instanceof ChatBotSipProvider);
        assertSame(RuntimeEnvironment.getApplication(), ((ChatBotSipProvider) provider).getApp());
    }
}
