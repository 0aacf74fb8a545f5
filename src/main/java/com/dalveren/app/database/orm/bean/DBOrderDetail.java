/*
 * A plain bean with a getter and setter for each field; OrderDetailStore stores it as JSON under
 * its orderId.
 */
package com.dalveren.app.database.orm.bean;

/**
 * A stored order and its status.
 */
public class DBOrderDetail {
    private long orderId;
    private int status;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
