/*
 * Handles the coin balance response for command 230. onResponse decodes a ResponseCoin, reports
 * its request id and passes it to a GetCoinHandler from the application component. On success the
 * handler stores the available amount in MeCounter and posts CMD_GET_COIN_SUCCESS. On failure it
 * posts CMD_GET_COIN_ERROR with the server's code, or with -100 when onError is called.
 */
package com.dalveren.app.network.response;

import android.util.Pair;

import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.data.viewmodel.MeCounter;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.protocol.ResponseParser;
import com.dalveren.app.util.EventBus;
import com.dalveren.protocol.action.ResponseCoin;

import java.io.IOException;

public class GetCoinProcessor extends BaseProcessor implements ResponseParser<ResponseCoin> {


    @Override
    public void onResponse(byte[] data, int size) throws IOException {
        ResponseCoin fullResponse = ProtocolRegistry.WIRE.parseFrom(data, 0, size, ResponseCoin.class);
        onResponseReceived(fullResponse.requestid);
        getHandler().handle(fullResponse);
    }

    @Override
    public void onError(String requestId) {
        // requestId is ignored, so the error event does not say which request failed.
        getHandler().handleError();
    }

    private GetCoinHandler getHandler() {
        return ApplicationHolder.getInstance()
                .getComponent()
                .newGetCoinProcessor();
    }

    @Override
    public Pair<String, ResponseCoin> parse(byte[] data) throws IOException {
        // Reads the whole array, unlike onResponse, and skips both the request-id report and the
        // handler.
        ResponseCoin response = ProtocolRegistry.WIRE.parseFrom(data, 0, data.length, ResponseCoin.class);
        return new Pair<>(response.requestid, response);
    }


    @Override
    public int getCmdId() {
        return 230;
    }

    public static class GetCoinHandler {
        private EventBus eventBus;
        private MeCounter meCounter;

        public GetCoinHandler(EventBus eventBus, MeCounter meCounter) {
            this.eventBus = eventBus;
            this.meCounter = meCounter;
        }

        public void handle(ResponseCoin fullResponse) {
            if (!checkResult(fullResponse)) {
                return;
            }

            // Needs coin to be non-null; the amount is unboxed by ProtoConverter.unbox before it is stored.
            meCounter.setCoinCount(com.dalveren.app.proto.convert.ProtoConverter.unbox(fullResponse.coin.available_amount));

            eventBus.post("CMD_GET_COIN_SUCCESS", new com.garena.android.appkit.event.EventData());

        }

        private boolean checkResult(ResponseCoin fullResponse) {
            // A missing errcode counts as success, so such a response still goes on to read
            // coin.available_amount.
            if (fullResponse.errcode != null  && fullResponse.errcode != 0) {
                eventBus.post("CMD_GET_COIN_ERROR", new com.garena.android.appkit.event.EventData(fullResponse.errcode));
                return false;
            }

            return true;
        }

        public void handleError() {
            // -100 marks a local failure, which keeps it apart from server codes posted under the
            // same event name.
            eventBus.post("CMD_GET_COIN_ERROR", new com.garena.android.appkit.event.EventData(Integer.valueOf(-100)));
        }
    }
}
