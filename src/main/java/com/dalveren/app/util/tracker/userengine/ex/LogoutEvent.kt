/*
 * Value holding a user id and a gotoLogin flag, compared by value.
 */
package com.dalveren.app.util.tracker.userengine.ex

data class LogoutEvent(val userId: Long, val gotoLogin: Boolean)
