// Stand-in for the live-chat SDK's chat core (no registry serves it): the process's chat-bubble manager: how the
// session is started (by the app's cookie or by a token), the float view and its container, the presenter, and the
// request builder of the bubble's state. The chat server and React side are not here: React is never started.
package com.dalveren.livechat.chatcore;

import android.app.Application;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.livechat.chatcore.presenter.ChatPresenter;
import com.dalveren.livechat.chatcore.view.FloatView;

import java.util.Map;

public class ChatCoreManager implements FloatView.PositionChangeListener, FloatView.ChatBotCallback {
    public static IAFz3z perfEntry;
    public static Application application;
    private static final ChatCoreManager INSTANCE = new ChatCoreManager();

    public boolean shopeeCookieMethod;
    public boolean floatViewInited;
    public FloatViewContainer floatViewContainer;
    public ChatPresenter presenter;
    private boolean rnInit;

    public static ChatCoreManager getInstance() {
        return INSTANCE;
    }

    public boolean isShopeeCookieMethod() {
        return shopeeCookieMethod;
    }

    public boolean isRnInit() {
        return rnInit;
    }

    public RequestBuilder getRequestBuilder() {
        return new RequestBuilder();
    }

    /** Builds the bubble-state request: its query parameters. */
    public static class RequestBuilder {
        public Map<String, String> build(Map<String, String> params) {
            return new java.util.LinkedHashMap<>(params);
        }
    }
}
