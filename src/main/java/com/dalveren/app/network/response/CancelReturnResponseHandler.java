/*
 * Handles the cancel-return reply directly, without a processor. After marking the request
 * received, it checks errcode. On success it finds the original CancelReturnRequest by request id,
 * removes that return id from a ReturnStore and dispatches CANCEL_RETURN_SUCCESS on the network
 * bus. Failures and onError dispatch CANCEL_RETURN_FAIL with a ResponseError.
 */
package com.dalveren.app.network.response;

import com.garena.android.appkit.event.EventData;
import com.garena.android.appkit.event.EventDispatcher;
import com.dalveren.app.data.store.order.ReturnStore;
import com.dalveren.app.manager.RequestRegistry;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.request.CancelReturnRequest;
import com.dalveren.app.network.response.error.ResponseError;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;

public class CancelReturnResponseHandler extends BaseProcessor {
    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        ResponseCommon cancel = ProtocolRegistry.WIRE.parseFrom(buffer, 0, len, ResponseCommon.class);
        onResponseReceived(cancel.requestid);

        if(!checkResult(cancel))
            return;

        // The return id comes only from the stored request; if the request is gone, nothing is
        // removed but success is still dispatched.
        CancelReturnRequest request = (CancelReturnRequest) RequestRegistry.getInstance().getRequest(cancel.requestid);
        if (request != null) {
            // A new ReturnStore is created for each call rather than shared.
            ReturnStore cmd = new ReturnStore();
            cmd.remove(request.getReturnId());
        }

        EventDispatcher.dispatch("CANCEL_RETURN_SUCCESS",
                new EventData(),
                EventDispatcher.BusType.NETWORK_BUS);
    }

    private boolean checkResult(ResponseCommon cancel) {
        if(cancel.errcode.intValue() == 0) {
            return true;
        }
        onFailure(cancel);
        return false;
    }

    public void onFailure(ResponseCommon cancel) {
        EventDispatcher.dispatch("CANCEL_RETURN_FAIL",
                new EventData(
                        new ResponseError(
                                cancel.errcode.intValue(), cancel.err_message, cancel)),
                EventDispatcher.BusType.NETWORK_BUS);
    }

    @Override
    public void onError(String requestId) {
        ResponseCommon.Builder cancel = new ResponseCommon.Builder();
        cancel.errcode = -100;
        // A synthetic response with errcode -100 lets onError share the failure event.
        onFailure(cancel.build());
    }

    @Override
    public int getCmdId() {
        return 107;
    }
}
