package com.dalveren.monitor.network.model

/**
 * The cache database operation that failed.
 */
enum class DatabaseOperationType {
    INIT_DATABASE,
    QUERY_DATABASE,
    INSERT_DATABASE,
    DELETE_DATABASE
}
