/*
 * Handles the add-to-cart reply by passing every parsed response to AddCartProcessor, which alone
 * decides between success and failure. On a zero errcode it looks up the original AddCartRequest
 * by request id, copies its quantity onto the request's AddCartMessage and sends that message in
 * the cartItemAdded notification. Otherwise it posts ADD_CART_ITEM_FAIL with a ResponseError.
 */
package com.dalveren.app.network.response;

import com.garena.android.appkit.event.EventData;
import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.manager.RequestRegistry;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.request.AddCartRequest;
import com.dalveren.app.network.response.error.ResponseError;
import com.dalveren.app.util.EventBus;
import com.dalveren.app.web.protocol.AddCartMessage;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;

public class AddCartResponseHandler extends BaseProcessor {

    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        ResponseCommon adds = ProtocolRegistry.WIRE.parseFrom(buffer, 0, len, ResponseCommon.class);

        onResponseReceived(adds.requestid);
        // There is no errcode check here; AddCartProcessor.onSuccess performs it and routes
        // failures to onFailure.
        getProcessor().onSuccess(adds);
    }

    private AddCartProcessor getProcessor() {
        return ApplicationHolder.getInstance().getComponent().cartAddItemProcessor();
    }

    @Override
    public void onError(String requestId) {
        ResponseCommon.Builder adds = new ResponseCommon.Builder();
        // onError builds a response with errcode -100 and no message so it can reuse the
        // processor's onFailure.
        adds.errcode = -100;
        getProcessor().onFailure(adds.build());
    }

    @Override
    public int getCmdId() {
        return 84;
    }

    public static class AddCartProcessor {
        private final EventBus eventBus;

        public AddCartProcessor(EventBus eventBus) {
            this.eventBus = eventBus;
        }

        public void onSuccess(ResponseCommon adds) {
            if(!checkResult(adds)) {
                return;
            }

            // If the registry no longer holds the request, message stays null and cartItemAdded is
            // still sent, with null data.
            AddCartRequest addCart = (AddCartRequest) RequestRegistry.getInstance().getRequest(adds.requestid);
            AddCartMessage message = null;
            if(addCart != null) {
                message = addCart.getMessage();
                // This changes the message object held by the request, so listeners see the
                // requested quantity on it.
                message.setQuantity(addCart.getQuantity());
            }

            eventBus.getNotifications().cartItemAdded.withData(message).send();
        }

        private boolean checkResult(ResponseCommon adds) {
            if(adds.errcode.intValue() == 0) {
                return true;
            }

            onFailure(adds);
            return false;
        }

        public void onFailure(ResponseCommon adds) {
            eventBus.post("ADD_CART_ITEM_FAIL",
                    new EventData(
                            new ResponseError(
                                    adds.errcode.intValue(), adds.err_message, adds)));
        }
    }
}
