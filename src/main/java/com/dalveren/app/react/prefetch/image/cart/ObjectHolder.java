package com.dalveren.app.react.prefetch.image.cart;

/** One value, handed around by reference. */
public class ObjectHolder {
    public Object value;

    public ObjectHolder() {
    }

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
