/*
 * Handles the response for command 191. It decodes a ResponseCommon with the shared Wire instance
 * and reports its request id. It then dispatches ADD_FEED_COMMENT_SUCCESS on the network bus when
 * errcode is 0, or otherwise ADD_FEED_COMMENT_FAIL carrying a ResponseError. onError produces the
 * same failure event with the code -100.
 */
package com.dalveren.app.network.response;

import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.response.error.ResponseError;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;

public class AddFeedCommentProcessor extends BaseProcessor {
    @Override
    public void onResponse(byte[] data, int size) throws IOException {
        ResponseCommon fullResponse = ProtocolRegistry.WIRE.parseFrom(data, 0, size, ResponseCommon.class);
        // Called before the errcode check, so it runs for failed responses too.
        onResponseReceived(fullResponse.requestid);
        if (!checkResult(fullResponse)) {
            return;
        }

        com.garena.android.appkit.event.EventDispatcher.dispatch("ADD_FEED_COMMENT_SUCCESS", new com.garena.android.appkit.event.EventData(), com.garena.android.appkit.event.EventDispatcher.BusType.NETWORK_BUS);

    }

    private void notifyFailure(ResponseCommon fullResponse) {
        com.garena.android.appkit.event.EventDispatcher.dispatch("ADD_FEED_COMMENT_FAIL", new com.garena.android.appkit.event.EventData(new ResponseError(fullResponse.errcode.intValue(), fullResponse.err_message, fullResponse)), com.garena.android.appkit.event.EventDispatcher.BusType.NETWORK_BUS);
    }

    private boolean checkResult(ResponseCommon fullResponse) {
        // errcode is unboxed with intValue(), so a response without errcode throws
        // NullPointerException here instead of counting as success.
        boolean result = fullResponse.errcode.intValue() == 0;
        if (!result) {
            notifyFailure(fullResponse);
        }

        return result;
    }

    @Override
    public void onError(String requestId) {
        ResponseCommon.Builder builder = new ResponseCommon.Builder();
        // Only errcode is set before build(), so the ResponseError gets whatever err_message the
        // built message holds.
        builder.errcode = -100;
        notifyFailure(builder.build());
    }

    @Override
    public int getCmdId() {
        return 191;
    }
}
