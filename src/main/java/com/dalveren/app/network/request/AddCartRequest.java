package com.dalveren.app.network.request;

import com.dalveren.app.web.protocol.AddCartMessage;

/**
 * A request to add an item to the cart: the item and the quantity.
 */
public class AddCartRequest {
    private final AddCartMessage message;
    private final int quantity;

    public AddCartRequest(AddCartMessage message, int quantity) {
        this.message = message;
        this.quantity = quantity;
    }

    public AddCartMessage getMessage() {
        return message;
    }

    public int getQuantity() {
        return quantity;
    }
}
