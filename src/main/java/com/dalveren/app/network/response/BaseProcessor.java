package com.dalveren.app.network.response;

import com.dalveren.app.manager.RequestRegistry;

import java.io.IOException;

/**
 * A TCP response processor: registered with the dispatcher for its command id, it reads the body
 * of each response of that command and is told when a request of it gets no response.
 */
public abstract class BaseProcessor implements com.beetalklib.network.a.c.a_2, com.beetalklib.network.a.c.b_2 {

    @Override
    public abstract int getCmdId();

    @Override
    public abstract void onResponse(byte[] buffer, int len) throws IOException;

    /**
     * A request that got no response; processors that report it override this.
     */
    @Override
    public void onError(String requestId) {
    }

    /**
     * The request was answered: it is no longer waiting, but stays findable for the processor.
     */
    protected void onResponseReceived(String requestId) {
        RequestRegistry.getInstance().onResponse(requestId);
    }

    protected Object findRequest(String requestId) {
        return RequestRegistry.getInstance().getRequest(requestId);
    }
}
