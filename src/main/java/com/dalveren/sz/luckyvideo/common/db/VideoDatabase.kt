package com.dalveren.sz.luckyvideo.common.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalveren.app.sdk.modules.AppModules
import com.dalveren.sz.luckyvideo.common.mixtab.preload.animationtext.SessionHolder
import com.dalveren.sz.luckyvideo.common.networkpreload.database.PreloadDatabase
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig
import java.util.Locale

abstract class VideoDatabase : RoomDatabase() {
    abstract fun getNetworkPreloadDatabase(): PreloadDatabase

    companion object {
        /**
         * -1 means no user seen yet; a negative current id never triggers a rebuild.
         */
        @Volatile
        private var cachedUserId: Long = -1L

        @Volatile
        private var INSTANCE: VideoDatabase? = null

        fun getInstance(context: Context): VideoDatabase {
            val currentUserId = getUserId()
            // a new user gets its own database file, so rebuild when the user changes
            return if (currentUserId >= 0 && cachedUserId != currentUserId) {
                synchronized(this) {
                    if (cachedUserId != currentUserId) {
                        INSTANCE?.close()
                        // Published before the id, so an unlocked reader that sees the new id gets
                        // the new user's database.
                        INSTANCE = buildDatabase(context, currentUserId)
                        cachedUserId = currentUserId
                    }
                    INSTANCE ?: buildDatabase(context, currentUserId).also { INSTANCE = it }
                }
            } else {
                // INSTANCE is @Volatile, so the unlocked read sees a fully built instance before
                // the locked re-check.
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
                }
            }
        }

        private fun buildDatabase(context: Context): VideoDatabase = buildDatabase(context, getUserId())

        private fun buildDatabase(context: Context, userId: Long): VideoDatabase {
            val databaseName: String = try {
                // Locale.ENGLISH keeps the digits ASCII; user 42 gives DBVideo-42.db.
                String.format(Locale.ENGLISH, "DBVideo-%d.db", userId)
            } catch (e: Throwable) {
                "DBVideo-${userId}.db"
            }
            return Room.databaseBuilder(context.applicationContext, VideoDatabase::class.java, databaseName)
                // 不做数据库平滑升级，采用清库的方式处理
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * Prefers the session account id; otherwise casts the app's modules to AppModules, which throws
         * if it is another type.
         */
        private fun getUserId(): Long {
            val session = SessionHolder.session
            return if (session != null) {
                session.userInfo.userId
            } else {
                (LuckyVideoConfig.get().modules as AppModules).userInfo.userId
            }
        }
    }
}
