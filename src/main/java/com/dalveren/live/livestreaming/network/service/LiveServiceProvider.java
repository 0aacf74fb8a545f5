package com.dalveren.live.livestreaming.network.service;

import com.dalveren.live.livestreaming.feature.product.task.ShowProductTask;

/** The live pages' tasks on the live server. */
public final class LiveServiceProvider {
    private LiveServiceProvider() {
    }

    public static ShowProductTask getShowProductTask() {
        return new ShowProductTask();
    }
}
