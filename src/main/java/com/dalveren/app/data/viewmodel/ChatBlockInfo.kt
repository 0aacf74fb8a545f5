/*
 * Immutable value pairing a user id with two block flags; data-class equality compares all three
 * fields.
 */
package com.dalveren.app.data.viewmodel

data class ChatBlockInfo(val userId : Long, val userBlocked: Boolean, val adsBlocked: Boolean)
