package com.dalveren.core.servicerouter.data

/**
 * How the router keeps a service it made: NO asks the entry's factory on every lookup.
 */
enum class CacheStrategy {
    NO
}
