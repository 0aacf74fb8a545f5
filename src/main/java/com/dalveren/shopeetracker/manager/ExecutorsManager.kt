/*
 * Holds three lazily created single-thread executors, each with one named thread, so work
 * submitted to the same service runs one task at a time in submission order.
 */
package com.dalveren.shopeetracker.manager

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal object ExecutorsManager {
    const val dataServiceName = "ST.data"
    const val networkServiceName = "ST.network"
    const val repositoryServiceName = "ST.repository"

    /**
     * Scheduled variant; the lazy delegate means the thread is created only on first access.
     */
    val dataService: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { r -> Thread(r, dataServiceName) }
    }
    val networkService: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { r -> Thread(r, networkServiceName) }
    }
    val repositoryService: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { r -> Thread(r, repositoryServiceName) }
    }
}
