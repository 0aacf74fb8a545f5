/*
 * Handles the reply to a backend call by reducing it to an outcome event on the EventBus. A zero
 * errcode posts CMD_CALL_BACKEND_SUCCUSS with empty data; otherwise CMD_CALL_BACKEND_ERROR carries
 * the error code. onError posts the same error event with -100, so listeners get an Integer code
 * on both failure paths. Nothing in the reply body beyond errcode is used.
 */
package com.dalveren.app.network.response;

import com.garena.android.appkit.event.EventData;
import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.util.EventBus;
import com.dalveren.protocol.action.ResponseBackend;

import java.io.IOException;

public class CallBackendResponseHandler extends BaseProcessor {

    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        ResponseBackend res = ProtocolRegistry.WIRE.parseFrom(buffer, 0, len, ResponseBackend.class);
        onResponseReceived(res.requestid);
        getProcessor().onSuccess(res);
    }

    @Override
    public void onError(String requestId) {
        getProcessor().onError();
    }

    private CallBackendProcessor getProcessor() {
        return ApplicationHolder.getInstance().getComponent().newCallBackendProcessor();
    }

    @Override
    public int getCmdId() {
        return 211;
    }

    public static class CallBackendProcessor {
        private EventBus eventBus;

        public CallBackendProcessor(EventBus eventBus) {
            this.eventBus = eventBus;
        }

        public void onSuccess(ResponseBackend res) {
            if (!checkResult(res)) {
                return;
            }
            // The reply body is not passed on; listeners only learn that the call succeeded.
            eventBus.post("CMD_CALL_BACKEND_SUCCUSS",
                    new EventData());
        }

        private boolean checkResult(ResponseBackend res) {
            if (res.errcode.intValue() == 0) {
                return true;
            }
            // The raw errcode object from the reply is the event payload here, matching the
            // Integer sent by onError.
            eventBus.post("CMD_CALL_BACKEND_ERROR",
                    new EventData(
                            res.errcode));
            return false;
        }

        public void onError() {
            eventBus.post("CMD_CALL_BACKEND_ERROR",
                    new EventData(
                            Integer.valueOf(-100)));
        }
    }
}
