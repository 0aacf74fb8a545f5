package com.dalveren.app.database.orm.bean;

/**
 * An order of a checkout, by its id and shop.
 */
public class DBCheckoutOrder {
    private long orderId;
    private int shopId;

    public long getOrderId() {
        return orderId;
    }

    public int getShopId() {
        return shopId;
    }
}
