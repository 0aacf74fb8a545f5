/*
 * Takes the auto-show products from a successful request and passes them to the repository's
 * callback. That callback is cast to the audience session fragment's callback type before use.
 */
package com.dalveren.live.livestreaming.feature.product;

import androidx.lifecycle.MutableLiveData;

import com.dalveren.live.livestreaming.audience.fragment.AudienceSessionFragment;
import com.dalveren.live.livestreaming.base.mvvm.LoadState;
import com.dalveren.live.livestreaming.feature.product.data.AutoShowProductItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The auto-shown products of a session have come: they go to the room's page, which shows them. */
final class SuccessCallback implements Function1<List<AutoShowProductItem>, Unit> {
    private final AutoShowProductRepository repository;
    private final long orderId;
    private final MutableLiveData<LoadState> refreshLiveData;
    private final int orderByDesc;

    SuccessCallback(AutoShowProductRepository repository, long orderId, MutableLiveData<LoadState> refreshLiveData, int orderByDesc) {
        this.repository = repository;
        this.orderId = orderId;
        this.refreshLiveData = refreshLiveData;
        this.orderByDesc = orderByDesc;
    }

    @Override
    public Unit invoke(List<AutoShowProductItem> items) {
        // With no callback set, the items are dropped and nothing else happens. A callback of any
        // other type makes the cast throw a ClassCastException.
        if (repository.callback != null) {
            ((AudienceSessionFragment.AutoShowProductCallback) repository.callback).onAutoShowProducts(items);
        }
        return Unit.INSTANCE;
    }
}
