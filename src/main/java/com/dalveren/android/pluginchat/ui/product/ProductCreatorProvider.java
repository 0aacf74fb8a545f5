/*
 * Provider that builds a new ProductPresenter on every get call, through one shared provider
 * instance.
 */
package com.dalveren.android.pluginchat.ui.product;

import javax.inject.Provider;

public final class ProductCreatorProvider implements Provider {

    public static final ProductCreatorProvider INSTANCE = new ProductCreatorProvider();

    @Override
    public final Object get() {
        return new ProductPresenter();
    }
}
