package com.dalveren.core.datastore

/**
 * Makes the key-value stores the core libraries keep their data in.
 */
interface DataStoreProvider
