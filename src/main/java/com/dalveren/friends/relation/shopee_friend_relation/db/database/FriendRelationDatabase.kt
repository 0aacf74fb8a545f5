/*
 * Holds one lazily built Room database named friend_relation.db and exposes its fb_contact DAO.
 * getInstance publishes the instance through a volatile field with double-checked locking.
 */
package com.dalveren.friends.relation.shopee_friend_relation.db.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalveren.friends.fbcontact.db.dao.FacebookDao

/**
 * The friends module's Room database, one per process, opened on first use.
 */
abstract class FriendRelationDatabase : RoomDatabase() {
    abstract val facebookDao: FacebookDao

    companion object {
        private const val DB_NAME = "friend_relation.db"

        @Volatile
        private var instance: FriendRelationDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): FriendRelationDatabase {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two databases. The application context keeps the instance from holding
                // on to an activity.
                instance ?: Room.databaseBuilder(
                    context.applicationContext, FriendRelationDatabase::class.java, DB_NAME
                ).build().also { instance = it }
            }
        }
    }
}
