/*
 * Room database whose only DAO is DraftBoxDao, with a shared volatile instance slot and four step
 * migrations that bring the draft table from schema version 1 up to 5. Each step runs its raw SQL
 * between BEGIN TRANSACTION and COMMIT, and the later steps add draftType, modelType and shopId in
 * that order, each with a default so existing rows satisfy NOT NULL.
 */
package com.dalveren.sz.mediasdk.draftbox.data.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

internal abstract class SSZMediaSdkDatabase: RoomDatabase(){
    abstract fun getDraftBoxDao():DraftBoxDao

    companion object {
        /**
         * Volatile so that a value written on one thread is seen by others; nothing in this class
         * assigns it.
         */
        @JvmField
        @Volatile
        var instance: SSZMediaSdkDatabase? = null

        @JvmField
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            // Rebuilds the table by copying every row into the temporary backup, dropping and
            // recreating the main table from CREATE_TABLE_SQL, then copying the rows back; because
            // the table was just dropped, IF NOT EXISTS does not skip the create.
            override fun migrate(database: SupportSQLiteDatabase) {
                Logger2.log("SSZMediaSdkDatabase", "begin migration, version 1 to 2")
                val db = database
                db.execSQL("BEGIN TRANSACTION")
                db.execSQL(SSZMediaDraft.CREATE_TEMP_TABLE_SQL)
                db.execSQL("INSERT INTO ${SSZMediaDraft.DRAFT_BOX_TEMP_TABLE_NAME} SELECT * FROM ${SSZMediaDraft.DRAFT_BOX_TABLE_NAME}")
                db.execSQL("DROP TABLE ${SSZMediaDraft.DRAFT_BOX_TABLE_NAME}")
                db.execSQL(SSZMediaDraft.CREATE_TABLE_SQL)
                db.execSQL("INSERT INTO ${SSZMediaDraft.DRAFT_BOX_TABLE_NAME} SELECT * FROM ${SSZMediaDraft.DRAFT_BOX_TEMP_TABLE_NAME}")
                db.execSQL("DROP TABLE ${SSZMediaDraft.DRAFT_BOX_TEMP_TABLE_NAME}")
                db.execSQL("COMMIT")
                Logger2.log("SSZMediaSdkDatabase", "finish migration, version 1 to 2")
            }
        }

        @JvmField
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Logger2.log("SSZMediaSdkDatabase", "begin migration, version 2 to 3")
                val db = database
                db.execSQL("BEGIN TRANSACTION")
                // Existing rows receive DRAFT_TYPE_DEFAULT (0) here, as does any later insert that
                // omits draftType.
                db.execSQL("ALTER TABLE ${SSZMediaDraft.DRAFT_BOX_TABLE_NAME} ADD COLUMN ${SSZMediaDraft.DRAFT_TYPE} INTEGER NOT NULL Default ${SSZMediaDraft.DRAFT_TYPE_DEFAULT} ")
                db.execSQL("COMMIT")
            }
        }

        @JvmField
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Logger2.log("SSZMediaSdkDatabase", "begin migration, version 3 to 4")
                val db = database
                db.execSQL("BEGIN TRANSACTION")
                db.execSQL("ALTER TABLE ${SSZMediaDraft.DRAFT_BOX_TABLE_NAME} ADD COLUMN ${SSZMediaDraft.MODEL_TYPE} INTEGER NOT NULL Default ${SSZMediaDraft.MODEL_TYPE_DEFAULT} ")
                db.execSQL("COMMIT")
            }
        }

        @JvmField
        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Logger2.log("SSZMediaSdkDatabase", "begin migration, version 4 to 5")
                val db = database
                db.execSQL("BEGIN TRANSACTION")
                // shopId is TEXT, so its default is the quoted string '0', not the number.
                db.execSQL("ALTER TABLE ${SSZMediaDraft.DRAFT_BOX_TABLE_NAME} ADD COLUMN ${SSZMediaDraft.SHOP_ID} TEXT NOT NULL Default \'0\' ")
                db.execSQL("COMMIT")
            }
        }
    }
}
