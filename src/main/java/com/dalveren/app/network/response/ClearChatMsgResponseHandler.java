/*
 * Clears local chat data once the server confirms a clear-chat request. The handler parses the
 * reply and passes it to ClearChatMsgProcessor. On a zero errcode the processor finds the original
 * ClearChatMsgRequest by request id and, for that user id, clears the conversation in ChatStore
 * and its messages in ChatMessageStore. It then posts CMD_CLEAR_CHAT_MSG_SUCCUSS. Failures post
 * CMD_CLEAR_CHAT_MSG_ERROR with the errcode, or -100 from onError.
 */
package com.dalveren.app.network.response;

import com.garena.android.appkit.event.EventData;
import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.data.store.ChatMessageStore;
import com.dalveren.app.data.store.ChatStore;
import com.dalveren.app.manager.RequestRegistry;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.request.ClearChatMsgRequest;
import com.dalveren.app.util.EventBus;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;

/**
 * 聊天 - 清空聊天消息处理
 */

public class ClearChatMsgResponseHandler extends BaseProcessor {

    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        ResponseCommon res = ProtocolRegistry.WIRE.parseFrom(buffer, 0, len, ResponseCommon.class);
        onResponseReceived(res.requestid);
        getProcessor().onSuccess(res);
    }

    @Override
    public void onError(String requestId) {
        getProcessor().onError();
    }

    private ClearChatMsgProcessor getProcessor() {
        return ApplicationHolder.getInstance().getComponent().newClearChatMsgProcessor();
    }

    @Override
    public int getCmdId() {
        return 210;
    }

    public static class ClearChatMsgProcessor {
        private EventBus eventBus;
        private ChatMessageStore chatMsgStore;
        private ChatStore chatStore;

        public ClearChatMsgProcessor(EventBus eventBus, ChatMessageStore chatMsgStore, ChatStore chatStore) {
            this.eventBus = eventBus;
            this.chatMsgStore = chatMsgStore;
            this.chatStore = chatStore;
        }

        public void onSuccess(ResponseCommon res) {
            if (!checkResult(res)) {
                return;
            }

            // The user id is not in the reply, so the stored request is the only source of which
            // chat to clear.
            ClearChatMsgRequest clearRequest = (ClearChatMsgRequest) RequestRegistry.getInstance().getRequest(res.requestid);
            // If the request is gone, no local data is cleared but the success event is still
            // posted.
            if (clearRequest != null) {
                chatStore.clear(clearRequest.getUserId());
                // The request's user id is passed through Integer.valueOf before being given to
                // ChatMessageStore.clear.
                chatMsgStore.clear(Integer.valueOf(clearRequest.getUserId()));
            }
            eventBus.post("CMD_CLEAR_CHAT_MSG_SUCCUSS",
                    new EventData());
        }

        private boolean checkResult(ResponseCommon res) {
            if (res.errcode.intValue() == 0) {
                return true;
            }
            eventBus.post("CMD_CLEAR_CHAT_MSG_ERROR",
                    new EventData(
                            res.errcode));
            return false;
        }

        public void onError() {
            eventBus.post("CMD_CLEAR_CHAT_MSG_ERROR",
                    new EventData(
                            Integer.valueOf(-100)));
        }
    }
}
