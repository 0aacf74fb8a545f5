package com.dalveren.app.network.request.order;

import com.dalveren.app.manager.RequestRegistry;
import com.dalveren.app.network.RequestId;

/**
 * Asks for an order's detail. Sent over the TCP connection, which is the server's side and not part of this build: send registers the request, so that its response finds it.
 */
public class OrderDetailRequest {
    private long orderId;
    private int shopId;

    public void send(long orderId, int shopId) {
        this.orderId = orderId;
        this.shopId = shopId;
        RequestRegistry.getInstance().register(new RequestId().getStringValue(), this);
    }
}
