package com.dalveren.app.database.orm.bean;

import java.util.List;

/**
 * A stored checkout and its orders.
 */
public class DBCheckoutItem {
    private long checkoutId;
    private List<DBCheckoutOrder> orders;

    public List<DBCheckoutOrder> getOrders() {
        return orders;
    }
}
