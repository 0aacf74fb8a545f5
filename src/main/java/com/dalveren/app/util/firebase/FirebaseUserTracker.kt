package com.dalveren.app.util.firebase

/**
 * The user id (hashed) that crash and analytics reports carry; null when nobody is logged in.
 */
class FirebaseUserTracker private constructor() {
    @Volatile
    var userId: String? = null
        private set

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    companion object {
        private val instance = FirebaseUserTracker()

        @JvmStatic
        fun getInstance(): FirebaseUserTracker = instance
    }
}
