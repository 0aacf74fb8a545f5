/*
 * Handles a failed auto-show product request by posting a DelayedRequest with the same arguments
 * to the repository's main handler.
 */
package com.dalveren.live.livestreaming.feature.product;

import androidx.lifecycle.MutableLiveData;

import com.dalveren.live.livestreaming.base.mvvm.LoadState;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.network.NetworkException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The auto-shown products could not be had: the request is tried again after the room's refresh interval. */
final class ErrorCallback implements Function1<NetworkException, Unit> {
    private final AutoShowProductRepository repository;
    private final MutableLiveData<LoadState> refreshLiveData;
    private final long orderId;
    private final int orderByDesc;

    ErrorCallback(AutoShowProductRepository repository, MutableLiveData<LoadState> refreshLiveData, long orderId, int orderByDesc) {
        this.repository = repository;
        this.refreshLiveData = refreshLiveData;
        this.orderId = orderId;
        this.orderByDesc = orderByDesc;
    }

    @Override
    public Unit invoke(NetworkException error) {
        // The refresh interval is in seconds, because postDelayed takes milliseconds: an interval
        // of 5 gives a delay of 5000 ms.
        long delay = LiveContextHolder.getInstance().getLiveConfig().getRefreshInterval() * 1000;
        // Each failure posts one retry on the repository's main handler; the arguments pass
        // through unchanged.
        repository.mainHandler.postDelayed(new DelayedRequest(repository, refreshLiveData, orderId, orderByDesc), delay);
        return Unit.INSTANCE;
    }
}
