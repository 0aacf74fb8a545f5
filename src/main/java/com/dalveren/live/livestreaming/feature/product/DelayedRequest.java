/*
 * Sends the auto-show product request again with the same LiveData, order id and sort order it was
 * built with. The error callback posts it to the main handler after a delay.
 */
package com.dalveren.live.livestreaming.feature.product;

import androidx.lifecycle.MutableLiveData;

import com.dalveren.live.livestreaming.base.mvvm.LoadState;

/** A postponed request for the auto-shown products: it asks again from the repository's delayed start time. */
final class DelayedRequest implements Runnable {
    private final AutoShowProductRepository repository;
    private final MutableLiveData<LoadState> refreshLiveData;
    private final long orderId;
    private final int orderByDesc;

    DelayedRequest(AutoShowProductRepository repository, MutableLiveData<LoadState> refreshLiveData, long orderId, int orderByDesc) {
        this.repository = repository;
        this.refreshLiveData = refreshLiveData;
        this.orderId = orderId;
        this.orderByDesc = orderByDesc;
    }

    @Override
    public void run() {
        // Reads delayStartTime when it runs, not when it was built, so any change made to it in
        // between is used.
        repository.requestAutoShowProducts(refreshLiveData, orderId, repository.delayStartTime, orderByDesc);
    }
}
