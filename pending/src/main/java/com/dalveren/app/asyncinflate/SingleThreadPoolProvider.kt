/*
 * Supplies the task builder for the single-thread pool. It creates one builder for each pool type,
 * then picks one by the single builder's own type, which was just set to Single.
 */
package com.dalveren.app.asyncinflate

import com.dalveren.threadpool.ThreadPoolType
import com.dalveren.threadpool.ThreadTaskBuilder

internal object SingleThreadPoolProvider : () -> ThreadTaskBuilder<Any> {
    override fun invoke(): ThreadTaskBuilder<Any> {
        // 缓存线程池
        val cacheBuilder = ThreadTaskBuilder<Any>().apply { poolType = ThreadPoolType.Cache }
        // 单线程
        val singleBuilder = ThreadTaskBuilder<Any>().apply { poolType = ThreadPoolType.Single }
        // CPU线程池
        val cpuBuilder = ThreadTaskBuilder<Any>().apply { poolType = ThreadPoolType.CPU }
        // IO线程池
        val ioBuilder = ThreadTaskBuilder<Any>().apply { poolType = ThreadPoolType.IO }
        // 任务使用的线程池
        val builder = when (singleBuilder.poolType) {
            ThreadPoolType.Single -> {
                // With poolType set to Single, this branch matches and returns singleBuilder.
                singleBuilder
            }
            ThreadPoolType.CPU -> {
                cpuBuilder
            }
            ThreadPoolType.IO -> {
                ioBuilder
            }
            else -> {
                // Reached only for types other than Single, CPU and IO, such as Cache.
                cacheBuilder
            }
        }
        return builder
    }
}
