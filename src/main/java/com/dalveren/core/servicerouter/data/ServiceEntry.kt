package com.dalveren.core.servicerouter.data

/**
 * A registered service: how it is kept and the factory that makes (or returns) it.
 */
class ServiceEntry<T>(val cacheStrategy: CacheStrategy, val factory: () -> T?)
