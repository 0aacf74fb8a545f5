/*
 * Pairs a user id (0 by default) with a mutable, nullable next-check timestamp that starts as
 * null.
 */
package com.dalveren.app.data.viewmodel

class CachedLoggedInUser(val userId: Long = 0L, var nextTosConsentCheckTimestamp: Long? = null)
