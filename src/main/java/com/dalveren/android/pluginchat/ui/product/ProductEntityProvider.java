/*
 * Provider that builds a new ProductRepository on every get call, through one shared provider
 * instance.
 */
package com.dalveren.android.pluginchat.ui.product;

import javax.inject.Provider;

public final class ProductEntityProvider implements Provider {

    public static final ProductEntityProvider INSTANCE = new ProductEntityProvider();

    @Override
    public final Object get() {
        return new ProductRepository();
    }
}
