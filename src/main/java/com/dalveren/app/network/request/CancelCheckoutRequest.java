package com.dalveren.app.network.request;

/**
 * A request to cancel a checkout.
 */
public class CancelCheckoutRequest {
    private final long checkoutId;

    public CancelCheckoutRequest(long checkoutId) {
        this.checkoutId = checkoutId;
    }

    public long getCheckoutId() {
        return checkoutId;
    }
}
