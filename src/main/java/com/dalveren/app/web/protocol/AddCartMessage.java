package com.dalveren.app.web.protocol;

/**
 * The item a web page adds to the cart: shop, item, model and quantity.
 */
public class AddCartMessage {
    private int shopId;
    private long itemId;
    private long modelId;
    private int quantity;

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
