/*
 * The three executors ThreadPool.execute picks from, one per value.
 */
package com.dalveren.threadpool

enum class ThreadType {
    IO,
    Cache,
    Single
}
