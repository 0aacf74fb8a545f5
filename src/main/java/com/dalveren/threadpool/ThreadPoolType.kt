/*
 * Pool kinds for tasks; ThreadTaskBuilder runs CPU tasks on the cached pool.
 */
package com.dalveren.threadpool

enum class ThreadPoolType {
    Cache,
    Single,
    CPU,
    IO
}
