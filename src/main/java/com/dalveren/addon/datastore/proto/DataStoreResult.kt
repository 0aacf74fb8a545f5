package com.dalveren.addon.datastore.proto

/**
 * A GADataStore answer: 1 when done, 0 for a bad request.
 */
class DataStoreResult(val result: Int)
