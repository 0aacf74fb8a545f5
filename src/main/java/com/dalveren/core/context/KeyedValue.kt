package com.dalveren.core.context

/**
 * A value with the key it is registered under in a BaseContext's data.
 */
class KeyedValue<T>(val key: String, val value: T)
