/*
 * Turns the password-check reply into one of two network-bus events: CHECK_PASSWORD_SUCCESS with
 * empty data when errcode is zero, or CHECK_PASSWORD_FAIL with a ResponseError otherwise. onError
 * reaches the same fail event through a synthetic response with errcode -100. Nothing beyond the
 * result code and message is read from the reply.
 */
package com.dalveren.app.network.response;

import com.garena.android.appkit.event.EventData;
import com.garena.android.appkit.event.EventDispatcher;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.response.error.ResponseError;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;

public class CheckPasswordResponseHandler extends BaseProcessor {

    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        ResponseCommon response = ProtocolRegistry.WIRE.parseFrom(buffer, 0, len, ResponseCommon.class);

        onResponseReceived(response.requestid);
        if(!checkResult(response))
            return;

        EventDispatcher.dispatch("CHECK_PASSWORD_SUCCESS",
                new EventData(),
                EventDispatcher.BusType.NETWORK_BUS);

    }

    private boolean checkResult(ResponseCommon check) {
        // checkResult both reports the outcome and, on failure, dispatches the fail event, so
        // onResponse only has to stop.
        boolean success = check.errcode.intValue() == 0;

        if(!success) {
            onFailure(check);
        }

        return success;
    }

    private void onFailure(ResponseCommon check) {
        EventDispatcher.dispatch("CHECK_PASSWORD_FAIL",
                new EventData(
                        new ResponseError(
                                check.errcode.intValue(),
                                check.err_message,
                                check)),
                EventDispatcher.BusType.NETWORK_BUS);
    }

    @Override
    public void onError(String requestId) {
        ResponseCommon.Builder response = new ResponseCommon.Builder();
        response.errcode = -100;
        onFailure(response.build());
    }

    @Override
    public int getCmdId() {
        return 38;
    }
}
