/*
 * Points the app's API base URL at a local MockWebServer and stores a chat id for one user in the
 * "chat_p2p" preferences before each test. preloadConversation then looks up the chat of the given
 * user, fetches its messages from the server and answers error 0 only when messages come back.
 * Empty messages, an unknown user and a missing userID each give error 1 with their own message.
 */
package com.dalveren.app.react.modules.app.chat;

import static com.dalveren.app.react.ReactHost.call;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dalveren.app.react.ReactHost;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatModuleTest {
    private final ReactHost host = new ReactHost();
    /**
     * A new mock server for each test; it is started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any call, so the module's requests reach the mock server, as the recorded
        // request path shows.
        System.setProperty("app.api.base_url", server.url("/").toString());
        // The phone keeps a chat, 70, with user 7.
        RuntimeEnvironment.getApplication().getSharedPreferences("chat_p2p", Context.MODE_PRIVATE)
                .edit().putLong("7", 70L).commit();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so no later test sends requests to a server that has stopped.
        System.clearProperty("app.api.base_url");
        server.shutdown();
    }

    @Test
    public void conversationWithAUserIsPreloadedFromTheServer() throws Exception {
        ChatModule chat = host.nativeModule("GAChat");
        // The mock server gives out queued responses in order, one per request.
        server.enqueue(new MockResponse().setBody("{\"messages\":[{\"id\":1}]}"));
        assertEquals("{\"error\":0}", call(a -> chat.preloadConversation("{\"userID\":\"7\"}", a)));
        // User "7" maps to chat 70 in the preferences, and 70 is sent as the chat_id query
        // parameter.
        assertEquals("/api/v4/chat/messages?chat_id=70", server.takeRequest().getPath());

        // A successful response with an empty messages list still counts as a failure.
        server.enqueue(new MockResponse().setBody("{\"messages\":[]}"));
        assertEquals("{\"error\":1,\"errorMessage\":\"No data to preload or API error\"}",
                call(a -> chat.preloadConversation("{\"userID\":\"7\"}", a)));
        assertEquals("{\"error\":1,\"errorMessage\":\"Not found chat with user id: 8\"}",
                call(a -> chat.preloadConversation("{\"userID\":\"8\"}", a)));
        assertEquals("{\"error\":1,\"errorMessage\":\"Missing userID in params\"}",
                call(a -> chat.preloadConversation("{}", a)));
    }
}
