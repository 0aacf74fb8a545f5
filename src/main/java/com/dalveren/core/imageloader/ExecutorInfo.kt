/*
 * Describes a named thread pool by thread count and thread timeout. It is built through a fluent
 * Builder whose setters each return the same Builder, so calls chain before build().
 */
package com.dalveren.core.imageloader

data class ExecutorInfo(val name: String, val threadCount: Int, val threadTimeout: Long) {

    override fun toString(): String {
        return "ExecutorInfo(name=" + name + ", threadCount=" + threadCount +
            ", threadTimeout=" + threadTimeout + ")"
    }

    class Builder {

        companion object {

            /**
             * Default for threadTimeoutMs when withThreadTimeout is never called.
             */
            const val NO_THREAD_TIMEOUT = 0L
        }

        private var name: String = ""

        private var threadCount: Int = 0

        private var threadTimeoutMs: Long = NO_THREAD_TIMEOUT

        fun withName(name: String): Builder {
            this.name = name
            return this
        }

        fun withThreadCount(threadCount: Int): Builder {
            this.threadCount = threadCount
            return this
        }

        fun withThreadTimeout(threadTimeoutMs: Long): Builder {
            this.threadTimeoutMs = threadTimeoutMs
            return this
        }

        fun build(): ExecutorInfo {
            // build throws IllegalArgumentException unless withName set a non-empty name. Thread
            // count and timeout pass through unchecked, so a count of 0 reaches ExecutorInfo as
            // is.
            if (name.isEmpty()) {
                throw IllegalArgumentException("Name must be non-null and non-empty, but given: $name")
            }
            return ExecutorInfo(name, threadCount, threadTimeoutMs)
        }
    }
}
