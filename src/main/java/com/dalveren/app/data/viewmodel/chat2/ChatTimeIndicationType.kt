/*
 * Three time indication levels, each with a fixed integer code from 0 to 2.
 */
package com.dalveren.app.data.viewmodel.chat2

enum class ChatTimeIndicationType(val value: Int) {
    NONE(0),
    DUE_SOON(1),
    OVERDUE(2)
}
