/*
 * Finds the GACSLiveChat native module by walking every plugin provider that supplies React
 * packages and creating their modules. It then checks that a chat session sent from the page
 * reaches ChatBotManager's presenter and cache. Malformed requests are answered with an error.
 * Each request carries chatData as a JSON string nested inside JSON.
 */
package com.dalveren.sz.chatbot.provider.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalveren.app.plugin.PluginManager;
import com.dalveren.base.BaseAppProvider;
import com.dalveren.base.react.ReactPackageProvider;
import com.dalveren.sz.chatbot.ChatBotManager;
import com.dalveren.sz.chatbot.util.EnvUtils;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNChatBotModuleTest {

    @Test
    public void pageHandsItsSessionToTheBubbleAndBadChatDataComesBackAsAnError() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        RNChatBotModule module = null;
        for (BaseAppProvider provider : PluginManager.getInstance().getProviders()) {
            if (provider instanceof ReactPackageProvider) {
                for (ReactPackage reactPackage : ((ReactPackageProvider) provider).provideReactPackages()) {
                    for (NativeModule candidate : reactPackage.createNativeModules(context)) {
                        // The last module named GACSLiveChat wins, and the cast fails if that name
                        // belongs to another class.
                        if (candidate.getName().equals("GACSLiveChat")) module = (RNChatBotModule) candidate;
                    }
                }
            }
        }
        assertNotNull(module);

        // The answer is JSON holding an error code and a data object that echoes the parsed chat
        // data.
        JsonObject sent = send(module, "{\"chatData\":\"{\\\"sessionKey\\\":\\\"k9\\\",\\\"show\\\":true,\\\"status\\\":10}\"}");
        assertEquals(0, sent.get("error").getAsInt());
        assertEquals("k9", sent.getAsJsonObject("data").get("sessionKey").getAsString());
        // The presenter and cache are checked only after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        ChatBotManager bot = ChatBotManager.getInstance();
        assertEquals("k9", bot.presenter.currentSessionKey);
        assertEquals(10, bot.getCacheManager().get(EnvUtils.getCacheKey()).getStatus());
        assertTrue(bot.presenter.bubbleShowing);

        // Three bad requests are tried: one with no chatData, text that is not JSON, and chatData
        // holding an array. Each answers error 1 with an empty data object, and the cached session
        // key stays k9.
        for (String bad : new String[] {"{}", "not json", "{\"chatData\":\"[1]\"}"}) {
            JsonObject failed = send(module, bad);
            assertEquals(1, failed.get("error").getAsInt());
            assertEquals(0, failed.getAsJsonObject("data").size());
        }
        assertEquals("k9", bot.getCacheManager().get(EnvUtils.getCacheKey()).getSessionKey());
    }

    /**
     * Resolve appends the answer string and reject appends null. So exactly one entry means the
     * promise settled once before sendDataToFloatingChatBubble returned.
     */
    private static JsonObject send(RNChatBotModule module, String request) {
        JavaOnlyArray resolved = new JavaOnlyArray();
        module.sendDataToFloatingChatBubble(request,
                new PromiseImpl(args -> resolved.pushString((String) args[0]), args -> resolved.pushNull()));
        assertEquals(1, resolved.size());
        return JsonParser.parseString(resolved.getString(0)).getAsJsonObject();
    }
}
