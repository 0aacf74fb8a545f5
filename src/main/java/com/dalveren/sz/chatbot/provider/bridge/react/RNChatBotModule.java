/*
 * Exposes one bridge method to React Native that parses a JSON request, hands its chat data to the
 * ChatBotManager singleton and resolves the promise with the reply serialized as JSON. Failures
 * never reject the promise; they resolve it with an error entity, so the JavaScript side must
 * inspect the error field.
 */
package com.dalveren.sz.chatbot.provider.bridge.react;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.JsonObject;
import com.dalveren.navigator.GsonProvider;
import com.dalveren.react.sdk.util.GsonUtils;
import com.dalveren.sz.chatbot.ChatBotManager;
import com.dalveren.sz.chatbot.entity.SendDataResponseEntity;
import com.dalveren.web.sdk.bridge.protocol.floatingchatbubble.ChatBubbleRequest;

/**
 * The annotation name and getName return the same string, which JavaScript uses to look up the
 * module.
 */
@ReactModule(name = "GACSLiveChat")
public final class RNChatBotModule extends ReactContextBaseJavaModule {
    public RNChatBotModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "GACSLiveChat";
    }

    @ReactMethod
    public void sendDataToFloatingChatBubble(String req, @NonNull Promise promise) {
        try {
            ChatBubbleRequest pageRequest = GsonUtils.GSON.fromJson(req, ChatBubbleRequest.class);
            ChatBotManager bot = ChatBotManager.getInstance();
            // A null request (Gson returns null for a null string) or missing chat data is sent as
            // an empty string rather than failing.
            SendDataResponseEntity data = bot.sendData(
                    pageRequest == null || pageRequest.getChatData() == null ? "" : pageRequest.getChatData());
            promise.resolve(GsonProvider.GSON.toJson(data));
        } catch (Exception e) {
            SendDataResponseEntity data = new SendDataResponseEntity();
            data.setError(1);
            data.setErrorMessage(e.getMessage());
            data.setData(new JsonObject());
            promise.resolve(GsonProvider.GSON.toJson(data));
        }
    }

}
