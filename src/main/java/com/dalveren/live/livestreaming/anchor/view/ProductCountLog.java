package com.dalveren.live.livestreaming.anchor.view;

/** The bottom bar's product count changed. */
final class ProductCountLog {
    final int count;

    ProductCountLog(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "setProductCount " + count;
    }
}
