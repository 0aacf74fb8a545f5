/*
 * Opens shopee_tracker.db at version 1 through the tracker's context, so creating it before
 * ShopeeTracker.init throws. onCreate runs only when the file is first made, and it builds both
 * tables with autoincremented IDs.
 */
package com.dalveren.shopeetracker.eventhandler

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dalveren.shopeetracker.ShopeeTracker

/**
 * The tracker's cache database: cached events ("event") and page/section durations ("duration").
 */
internal class SqLiteOpenHelperFactory :
    SQLiteOpenHelper(ShopeeTracker.getInstance().context, "shopee_tracker.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // CREATED_AT holds milliseconds, as CacheHelper writes System.currentTimeMillis.
        db.execSQL(
            "CREATE TABLE event (ID INTEGER PRIMARY KEY AUTOINCREMENT, CREATED_AT INTEGER, VALUE TEXT, TYPE INTEGER)"
        )
        db.execSQL(
            "CREATE TABLE duration (ID INTEGER PRIMARY KEY AUTOINCREMENT, UID TEXT, CREATED_AT INTEGER, " +
                "START_TIME INTEGER, DURATION INTEGER, TYPE INTEGER, VALUE TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
