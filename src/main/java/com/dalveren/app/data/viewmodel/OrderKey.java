package com.dalveren.app.data.viewmodel;

/**
 * A list of orders: the seller's or the buyer's, and the order status it lists.
 */
public class OrderKey {
    private final boolean seller;
    private final int status;

    public OrderKey(boolean seller, int status) {
        this.seller = seller;
        this.status = status;
    }

    /** The key the list is stored under. */
    public String id() {
        return (seller ? "seller_" : "buyer_") + status;
    }
}
