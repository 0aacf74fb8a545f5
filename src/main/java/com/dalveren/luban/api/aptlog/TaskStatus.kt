package com.dalveren.luban.api.aptlog

/** A log task's state; FAILED and every state after it end the task without its logs. */
enum class TaskStatus {
    CREATED,
    FETCHED,
    FAILED,
    CANCELED,
    EXPIRED
}
