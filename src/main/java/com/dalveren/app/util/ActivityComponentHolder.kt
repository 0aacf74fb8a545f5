package com.dalveren.app.util

/**
 * A screen that holds its component, for the views and helpers it hosts.
 */
interface ActivityComponentHolder {
    fun getComponent(): Any
}
